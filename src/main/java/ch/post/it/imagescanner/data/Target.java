package ch.post.it.imagescanner.data;

/**
 * An image the host wants recognised: dataAsBase64 holds its picture, and targetId names it in
 * the image database.
 */
public class Target
{
    public String name;
    public String targetId;
    public String dataAsBase64;
}
