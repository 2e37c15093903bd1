/*
 * Parses metadata JSON holding two actions with Gson, then checks that titles and URLs are picked
 * by language code and that German is used when a code has no entry.
 */
package ch.post.it.postappscanner.vuforia.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.junit.Test;

public class VuforiaMetadataTest {

  /**
   * The movie action has a German URL and no title at all, so it covers the case of a missing
   * field.
   */
  private static final String JSON = "{\"actions\":["
      + "{\"type\":\"prompt\",\"title\":{\"de\":\"Hallo\",\"en\":\"Hello\",\"fr\":\"Salut\",\"it\":\"Ciao\"},"
      + "\"url\":{\"de\":\"http://de\",\"en\":\"http://en\",\"fr\":\"http://fr\",\"it\":\"http://it\"}},"
      + "{\"type\":\"animationmovie\",\"url\":{\"de\":\"file:/m.mp4\"}}]}";

  @Test
  public void titleAndUrlArePickedByLanguageWithGermanAsFallback() {
    VuforiaMetadata metadata = new Gson().fromJson(JSON, VuforiaMetadata.class);
    VuforiaAction prompt = metadata.getActions().get(0);
    assertEquals("prompt", prompt.getType());
    assertEquals("Hello", VuforiaMetadataUtils.extractTitle(prompt, "en"));
    assertEquals("Salut", VuforiaMetadataUtils.extractTitle(prompt, "fr"));
    assertEquals("http://it", VuforiaMetadataUtils.extractUrl(prompt, "it"));
    // "rm" is in neither map, so the German entries are expected.
    assertEquals("Hallo", VuforiaMetadataUtils.extractTitle(prompt, "rm"));
    assertEquals("http://de", VuforiaMetadataUtils.extractUrl(prompt, "rm"));

    VuforiaAction movie = metadata.getActions().get(1);
    // A missing title map yields null, not a German fallback.
    assertNull(VuforiaMetadataUtils.extractTitle(movie, "en"));
    assertEquals("file:/m.mp4", VuforiaMetadataUtils.extractUrl(movie, "de"));
  }
}
