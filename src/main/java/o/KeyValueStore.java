/*
 * Minimal string key-value storage that PipelineHelper reads and writes, including its SKU price
 * cache.
 */
package o;

public abstract interface KeyValueStore
{
  public abstract void put(String key, String value);

  public abstract String get(String key, String defaultValue);
}
