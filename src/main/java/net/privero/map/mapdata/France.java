/*
 * Gives one map entry as fixed values: an id, a display name, a map file size and a key string. It
 * leaves priceTag and getDbFileSize inherited, so the price is R.string.eur75 and the database
 * size is null.
 */
package net.privero.map.mapdata;

public class France extends MapData {

  public Long getId() {
    return 10002l;
  }

  public String getName() {
    return "WeSki France";
  }

  @Override
  public Long getMapFileSize() {
    // The value is kept as a Long to match the abstract getter's return type.
    return 118938998l;
  }

  @Override
  public String getPublicKey() {
    return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAmkImhjIcrzdT1/+520hG/n8CfkC7gsdPzWzreMxsNaCF1Ql4cfwk41UItMEwuH/JLti0VoTkR6CeOyO50GmZATo43jeh2PuWNYjBiOt8v40wYta3gv01WaHKHuKTCti37BHGktl84jmJKNY5sKRQq8ChvnodmQSdokx/Pl5xzMURK3sf+ODpoln4WGZgbz8aZKuwkKoQ2RCxN3MLnsr/VfDWwgO+Ftqcqd41qs7Z/LqfSDpw2MVaPYm4hh1y9yXdPhEB4o7cM4b1OZRYAChtdCj1FaEicI/OlB/IpYpJmqEG05tCE9wa537zPRN7aR+NgLbfFNYZbfsyy+huy2A1CwIDAQAB";
  }
}
