package ch.post.it.imagescanner;

import ch.post.it.imagescanner.data.Action;
import ch.post.it.imagescanner.data.ActionList;
import ch.post.it.imagescanner.data.Target;

import java.util.concurrent.CompletableFuture;

/**
 * What ScanManager asks of the host app; the host hands its implementation in.
 */
public interface IImageScannerDelegate
{

    void SessionIsConfigured();

    void TrackTarget(Target target);

    void TrackAction(Action action);

    void Prompt(Action action);

    void ActionScanned(Action action);

    CompletableFuture<ActionList> LoadActions(String targetId);
}
