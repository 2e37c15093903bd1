package ch.post.it.postappscanner.utils;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScannerServiceTest {

  private static class Listener implements IScannerServiceListener {
    public ScannerValidationResult OnScannerData(String data) { return null; }
    public void OnScannerTappedProceedButton() { }
  }

  private static class Delegate implements IScannerServiceDelegateListener {
    public void OnDelegateData(String data) { }
    public void OnShowErrorMessage(String title, String message) { }
    public void OnSetTaskMessage(String message) { }
    public void OnFinishScanning() { }
    public void OnShowScannedCodes(String[] codes) { }
  }

  @Test
  public void sharedInstanceHoldsOneListenerAndOneDelegate() {
    ScannerService service = ScannerService.getInstance();
    assertSame(service, ScannerService.getInstance());

    Listener second = new Listener();
    service.setScannerListener(new Listener());
    service.setScannerListener(second);
    assertSame(second, ScannerService.getInstance().getScannerListener());
    service.setScannerListener(null);
    assertNull(service.getScannerListener());

    Delegate delegate = new Delegate();
    service.setDelegateListener(new Delegate());
    service.setDelegateListener(delegate);
    assertSame(delegate, ScannerService.getInstance().getDelegateListener());
    service.setDelegateListener(null);
    assertNull(service.getDelegateListener());
  }
}
