/*
 * Holds the URL of an image to fetch through ImageLoader; the size limits and scale are fixed at
 * zero and are not read here.
 */
package com.ucweb.union.ads;

public class ImageRequest {

  private final String url;

  private final int maxWidth;

  private final int maxHeight;

  private final double scale;

  public String getUrl() {
    return url;
  }

  public ImageRequest(String url) {
    this.url = url;

    this.maxWidth = 0;
    this.maxHeight = 0;
    this.scale = 0.0;
  }
}
