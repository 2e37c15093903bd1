/*
 * Holds the actions a delegate's LoadActions returns for one target.
 */
package ch.post.it.imagescanner.data;

import java.util.List;

public class ActionList
{
    public List<Action> actions;
}
