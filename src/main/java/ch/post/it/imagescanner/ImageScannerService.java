/*
 * Holds a single ImageScannerService that getInstance creates on its first call and returns again
 * on every later call.
 */
package ch.post.it.imagescanner;

/**
 * The image scanner's one shared service.
 */
public class ImageScannerService
{

    private static ImageScannerService imageScannerService = null;

    public static ImageScannerService getInstance()
    {
        if (imageScannerService == null)
        {
            imageScannerService = new ImageScannerService();
        }
        return imageScannerService;
    }
}
