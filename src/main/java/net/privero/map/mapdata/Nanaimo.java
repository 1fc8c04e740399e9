/*
 * Gives the map entry with id 0 as fixed values: a name, a map file size and a key string.
 * MapData's table reaches this class under two package keys, and it keeps the default price and a
 * null database size.
 */
package net.privero.map.mapdata;

public class Nanaimo extends MapData {

  public Long getId() {
    return 0l;
  }

  public String getName() {
    return "WeSki Nanaimo";
  }

  @Override
  public Long getMapFileSize() {
    // The value is held as a long literal boxed to Long, matching the abstract getter.
    return 26131308l;
  }

  @Override
  public String getPublicKey() {
    return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlkDcyY/7bKPquamX7Bk+/Vw7Agv9hAQC5vINwtp8smUVTIU4Wz8IAO+lhwBpYk4GjIeI7QpiX6h9klcQgXXs/w9SV20jCqKPIXm1TEGL9RUMJbEEP1xazLGVVBjNFoQH3IN4/1sk5NEU+p7b/FgSDKF3otWPsS/svW3s4X1Uw9wtjtDfdSm9OCbtbULtImj9uyRJIljjxbDf4HLBQST1j6OQgu8Nb+QlptmgKzPwQLhpiQl5oqB/tmjxr0ZoT0f+rVQ49hrcz5ZrR8flA4JA7Yc/ULUk41xjkIxrUH7GvLm3p3Io9WHmMC2VuthW1B0LVmgYdwDfy27vwYVbqscJLwIDAQAB";
  }
}
