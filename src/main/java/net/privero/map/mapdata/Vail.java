/*
 * Gives one map entry as fixed values and overrides both optional MapData methods. It reports a
 * database file size instead of null, and it uses a dollar price resource in place of the
 * inherited euro one.
 */
package net.privero.map.mapdata;

import net.privero.R;

public class Vail extends MapData {

  public Long getId() {
    return 4l;
  }

  public String getName() {
    return "WeSki Vail";
  }

  @Override
  public Long getMapFileSize() {
    return 138035l;
  }
  
  @Override
  public int priceTag() {
    // This resource id replaces the base class's R.string.eur75 for this entry only.
    return R.string.usd99;
  }

  @Override
  public Long getDbFileSize() {
    // A non-null value here, unlike the base default, marks that this entry gives a database size.
    return 239616l;
  }

  @Override
  public String getPublicKey() {
    return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAzm71N0ygMFu/mZLoRuPEWMjbUVD30yEUhgrDArFy5a45r2JaYPybw4cqf4Vr7CckcfYomZ8tGhZqU8Pysg7BqeSbI7oCkCrH5YXMWY6PqwG0+PPaq9AdE29bCp4wZfTGiSe+PRN2g/VZyPZJAyVzJFAWOIBAB0BcgiEqhW/exDDgdmhagbYXbuylKaKmrwoknTc+2R45uNNuhxXQ/OHnTNcGKRHyKCVNorxBkyFZxtJpV4fuz2G8wQ1upLP4kqiUKPzUenAcHnF5KouIszHFJy/Av/JiPhQBUySZtK/esxH34US6OvX7uawff8UJSKzO5uxnge3Qdo+BwTz6bNeblQIDAQAB";
  }
  
}
