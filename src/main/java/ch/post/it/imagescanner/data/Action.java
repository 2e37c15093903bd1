package ch.post.it.imagescanner.data;

/**
 * One step run for a tracked image: actionType is one of ScanManager.Actions, or any other type
 * the host handles; url locates its media and title names its cached file.
 */
public class Action
{
    public String actionType;
    public String url;
    public String title;
}
