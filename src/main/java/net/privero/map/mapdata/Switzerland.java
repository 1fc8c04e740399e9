/*
 * Gives one map entry as fixed values: an id, a display name, a map file size and a key string. It
 * inherits the default price resource R.string.eur75, and getDbFileSize() returns null.
 */
package net.privero.map.mapdata;

public class Switzerland extends MapData {

  public Long getId() {
    return 10001l;
  }

  public String getName() {
    return "WeSki Switzerland";
  }

  @Override
  public Long getMapFileSize() {
    // Like the other sizes, this is a constant, and nothing in the class checks it.
    return 26466268l;
  }

  @Override
  public String getPublicKey() {
    return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA2ZLY59tqNr54yw9iABqsczaAZeYFzYdOcqXpnZwK1QbB3QROiA0tERqQgXsjp2ecYBt4XHEBcbyIgNK5YBoEY2Xc2EofuV8L90yQpk/PS8/bmuZIVN6s6OPM3mVqAfFfRu0wCYnBXjUbMbFi6NIozDCDwqQdkvaPlfklngZh8PqP84sX8DybhMzn9mARm8fwkOs5gITfOUHAne0muf6665knw347LoobYIeTsxGvNgAlss85EYwyw6wIRcvJFtl+mQEpCyQb8Id7mXZa9wvQdrqQWxPqqhlM025kCHTD8SgUV65iANVt1VVGobAN3ishunixTgBye8W1a2XcgyWskwIDAQAB";
  }
}
