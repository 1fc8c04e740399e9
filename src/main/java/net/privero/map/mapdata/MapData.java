/*
 * Serves as the abstract base for map entries. Each subclass must supply an id, a name, a map file
 * size and a key string, and may override the price resource and the database size. A static
 * table, filled when the class loads, links package-name strings to the subclass for each entry.
 */
package net.privero.map.mapdata;

import java.util.HashMap;
import java.util.Map;

import net.privero.R;

public abstract class MapData{
  
  public abstract Long getId();
  
  public abstract String getName();
  
  public abstract Long getMapFileSize();
  
  public abstract String getPublicKey();
  
  /**
   * Gives the default price resource id. Only Cypress, Vail and Whistler override it.
   */
  public int priceTag() {
    return R.string.eur75;
  }
  
  /**
   * Null means no database size is given. Only Cypress, EspaceKilly, Vail and Whistler return a
   * value instead.
   */
  public Long getDbFileSize() {
    return null;
  }
  
  /**
   * The values are Class objects, not instances, so any lookup yields a type that still has to be
   * instantiated.
   */
  public static Map<String, Class<? extends MapData>> packageToMap = new HashMap<String, Class<? extends MapData>>();
  
  static {
    // Both this base key and the nanaimo key resolve to Nanaimo, so the ten keys map to nine
    // classes.
    packageToMap.put("net.privero.weski", Nanaimo.class);
    packageToMap.put("net.privero.weski.switzerland", Switzerland.class);
    packageToMap.put("net.privero.weski.france", France.class);
    packageToMap.put("net.privero.weski.italy", Italy.class);
    packageToMap.put("net.privero.weski.austria", Austria.class);
    packageToMap.put("net.privero.weski.cypress", Cypress.class);
    packageToMap.put("net.privero.weski.whistler", Whistler.class);
    packageToMap.put("net.privero.weski.vail", Vail.class);
    packageToMap.put("net.privero.weski.espacekilly", EspaceKilly.class);
    // Nanaimo
    packageToMap.put("net.privero.weski.nanaimo", Nanaimo.class);
  }

}
