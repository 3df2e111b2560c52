/*
 * Collects settings for a concurrent map and builds it. If every set strength is STRONG, build()
 * returns a plain ConcurrentHashMap; otherwise it hands the whole builder to CacheFactory.
 * toString reports only the settings that were given.
 */
package o;

import com.google.common.base.Preconditions;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class MapBuilder
{
  /**
   * -1 marks unset here and in initialCapacity. build() then uses 4 for concurrency and 16 for
   * capacity.
   */
  int concurrencyLevel = -1;
  int initialCapacity = -1;
  Equivalence<Object> keyEquivalence;
  CacheFactory.Strength keyStrength;
  boolean useCustomMap;
  CacheFactory.Strength valueStrength;
  
  public final MapBuilder setKeyStrength(CacheFactory.Strength paramStrength)
  {
    // Key strength can be set at most once. A second call fails with IllegalStateException even
    // when it passes the same value.
    Preconditions.checkState(this.keyStrength == null, "Key strength was already set to %s", this.keyStrength);
    this.keyStrength = Preconditions.checkNotNull(paramStrength);
    // ConcurrentHashMap holds its keys strongly, so any other strength needs the map from
    // CacheFactory.
    if (paramStrength != CacheFactory.Strength.STRONG) {
      this.useCustomMap = true;
    }
    return this;
  }
  
  public final <K, V> ConcurrentMap<K, V> build()
  {
    // With nothing set, this yields new ConcurrentHashMap(16, 0.75, 4); with initialCapacity 32 it
    // yields (32, 0.75, 4).
    int i = 4;
    if (!this.useCustomMap)
    {
      int j;
      if (this.initialCapacity == -1) {
        j = 16;
      } else {
        j = this.initialCapacity;
      }
      if (this.concurrencyLevel != -1) {
        i = this.concurrencyLevel;
      }
      ConcurrentHashMap<K, V> localConcurrentHashMap = new ConcurrentHashMap<>(j, 0.75F, i);
      return localConcurrentHashMap;
    }
    return CacheFactory.create(this);
  }
  
  @Override
  public final String toString()
  {
    FloatingActionButton.ToStringHelper localToStringHelper = new FloatingActionButton.ToStringHelper(getClass().getSimpleName(), (byte)0);
    if (this.initialCapacity != -1)
    {
      localToStringHelper.add("initialCapacity", String.valueOf(this.initialCapacity));
    }
    if (this.concurrencyLevel != -1)
    {
      localToStringHelper.add("concurrencyLevel", String.valueOf(this.concurrencyLevel));
    }
    if (this.keyStrength != null)
    {
      localToStringHelper.add("keyStrength", ToStringUtil.stringValue(this.keyStrength.toString()));
    }
    if (this.valueStrength != null)
    {
      localToStringHelper.add("valueStrength", ToStringUtil.stringValue(this.valueStrength.toString()));
    }
    if (this.keyEquivalence != null)
    {
      // Links a holder straight onto the helper's tail with only its name set. The equivalence
      // object itself is not passed in.
      FloatingActionButton.ToStringHelper.Holder localHolder = new FloatingActionButton.ToStringHelper.Holder((byte)0);
      localToStringHelper.tail.next = localHolder;
      localToStringHelper.tail = localHolder;
      localHolder.name = "keyEquivalence";
    }
    return localToStringHelper.toString();
  }
}
