/*
 * Gives one map entry as fixed values: an id, a display name, a map file size and a key string. It
 * keeps the inherited price and database-size defaults, so the price is R.string.eur75 and
 * getDbFileSize() returns null.
 */
package net.privero.map.mapdata;

public class Austria extends MapData {

  public Long getId() {
    // The trailing l makes 10004 a long literal, which is then autoboxed to the Long return type.
    return 10004l;
  }

  public String getName() {
    return "WeSki Austria";
  }

  @Override
  public Long getMapFileSize() {
    return 42263093l;
  }

  @Override
  public String getPublicKey() {
    return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgdEfFIELlbomfpUt5Z2qW9L94rE5+IxM6Qs6o/5fdBj7fVQn/R0VTvfYDctA56GrZrbMk0d8kJx1+GlmGlRycubAor+APXnBsQ9eWXtoImgac7Mt7ddVLYDnviE8TyPmFM0GP0u1CgSp54WrQJ658RzXxB0rO62S08hOgOQTGWXObXuLRgLoA2t176MPpClmkVU9ZmOuVJ0bF2mJWe6Z8c0036GbhjG6M68VHJT86fRiIAlbA6uIe9B9oxsZREV7h3Xo82a5u2N0cN2scOUa01L1qWRNYbEK50vB9rCnEJZ42OBf3BmUU9FaCVW0ch/tYVUx03S7rkqrBYvc6EpDKwIDAQAB";
  }
}
