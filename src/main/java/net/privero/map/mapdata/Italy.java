/*
 * Gives one map entry as fixed values: an id, a display name, a map file size and a key string.
 * Without overrides of priceTag or getDbFileSize, it falls back to R.string.eur75 and null.
 */
package net.privero.map.mapdata;

public class Italy extends MapData {

  @Override
  public Long getId() {
    // The id 10003 differs from every other id returned by the subclasses shown.
    return 10003l;
  }

  @Override
  public String getName() {
    return "WeSki Italy";
  }

  @Override
  public Long getMapFileSize() {
    return 78429653l;
  }

  @Override
  public String getPublicKey() {
    return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAsFzFBz6EZnEp2yb3xhk/K2ro0aj9srsuql7I8Henms6y7f4DIeNU5t1wmOMDDR9EV/2jvxkVqR6zuN3MAHBrJq5vXW7c/2fOQHcOy7OZiEhaWOcsO/5vd7TS6W3aNF5ju9nJjZPJ5c+g+FS7cjRJ+OgoWKihpnc5qmZGlW/xJxv8rMhIcczON2n9YbZa2RjGKE+fbdmGDmTpa82zYbqJ5JM5JoDD5YtDz5FjwHHjJUZcJJAHfmdrBb6GegsvY9C69LCJsgQ68gSb+D0SKwN/7MdOn3NCG5aF2GxuQsp/ZWMBeXxLFHRoNrU240UX3fZl37VjJkVQHOK58tcTrJi/aQIDAQAB";
  }
}
