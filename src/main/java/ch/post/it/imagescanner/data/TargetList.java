/*
 * Wraps the targets a host hands to ScanManager.setTargets.
 */
package ch.post.it.imagescanner.data;

import java.util.List;

public class TargetList
{
    public List<Target> targets;
}
