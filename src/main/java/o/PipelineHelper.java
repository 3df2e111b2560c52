/*
 * Static entry point that forwards app calls to one shared PipelineCore and builds the JSON bodies
 * of analytics events. init must run first: it fixes the KeyValueStore for the process and binds
 * the core to a context. After that, most calls just update core fields and submit a task to the
 * core's executor. The SKU helpers keep a JSON map from product_id to SKU object under the
 * skuPriceCache key, and logInteraction builds an event through createEvent and hands it to the
 * core's queue.
 */
package o;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public final class PipelineHelper
{
  static final PipelineCore core;
  /**
   * Set by the first init call and kept afterwards; saveSku and removeSku need it set.
   */
  private static KeyValueStore store;

  static
  {
    core = new PipelineCore();
    store = null;
  }

  /**
   * The first call's store wins and later calls keep it. A null argument falls back to a
   * DefaultKeyValueStore built on the context.
   */
  public static void init(KeyValueStore keyValueStore, Context context)
  {
    if (store == null)
    {
      if (keyValueStore == null)
        store = new DefaultKeyValueStore(context);
      else
        store = keyValueStore;
    }
    PipelineCore pipelineCore = core;
    KeyValueStore currentStore = store;
    if (currentStore != null)
    {
      Context coreContext = pipelineCore.context;
      // The core is only bound when it has no context yet or no context is given
      if ((coreContext == null) || (context == null))
      {
        // A later call with a null context replaces the store but keeps the core's context, and
        // because that context is set, the tasks are submitted again.
        pipelineCore.store = currentStore;
        if (coreContext == null)
          pipelineCore.context = context;
        if (pipelineCore.context != null)
        {
          // StartupTask is submitted before LoadStateTask.
          pipelineCore.executor.submit(pipelineCore.new StartupTask(pipelineCore));
          pipelineCore.executor.submit(new LoadStateTask(pipelineCore, currentStore, context));
        }
      }
    }
  }

  public static void sendRequest(String endpoint, HashMap<String, String> headers, HashMap<String, String> extraHeaders, SSLSocketFactory socketFactory)
  {
    core.sendRequest(endpoint, headers, extraHeaders, socketFactory);
  }

  public static void setConsent(boolean consentGiven)
  {
    PipelineCore pipelineCore = core;
    // The flag is written on the caller's thread first, so the task gets the new value along with
    // the current tipsAndOffers setting.
    pipelineCore.consentGiven = consentGiven;
    ConsentUpdateTask flushTask = new ConsentUpdateTask(pipelineCore, pipelineCore.consentGiven, pipelineCore.tipsAndOffers);
    pipelineCore.executor.submit(flushTask);
  }

  public static void updateUser(ClientConfig properties)
  {
    PipelineCore pipelineCore = core;
    ClientConfig currentProperties = pipelineCore.clientConfig;
    // Only non-null fields overwrite the core's existing ClientConfig, and the task receives that
    // shared object rather than properties itself.
    if (properties.source != null)
      currentProperties.source = properties.source;
    if (properties.tenantId != null)
      currentProperties.tenantId = properties.tenantId;
    if (properties.language != null)
      currentProperties.language = properties.language;
    if (properties.brandKey != null)
      currentProperties.brandKey = properties.brandKey;
    if (properties.baseTenantId != null)
      currentProperties.baseTenantId = properties.baseTenantId;
    pipelineCore.executor.submit(new ClientMetadataTask(pipelineCore, pipelineCore.context, pipelineCore.clientConfig));
  }

  public static void updateTracking(TrackingResult trackingResult)
  {
    PipelineCore pipelineCore = core;
    JSONObject json = trackingResult != null ? trackingResult.json : null;
    pipelineCore.executor.submit(new UserUpdateTask(pipelineCore, json));
  }

  /**
   * error is added only for a non-null event and consent.force_send only when forceSend is true; a
   * JSON failure is logged and the object built so far is returned.
   */
  static JSONObject createEvent(String type, AnalyticsEvent event, boolean forceSend)
  {
    JSONObject json = new JSONObject();
    try
    {
      json.put("type", type);
      if (event != null)
        json.put("error", event.json);
      if (forceSend)
      {
        JSONObject consent = new JSONObject();
        consent.put("force_send", true);
        json.put("consent", consent);
      }
    }
    catch (JSONException e)
    {
      Log.getStackTraceString(e);
    }
    return json;
  }

  static void putState(JSONObject json, AppMeasurement.EventState stage)
  {
    try
    {
      JSONObject status = new JSONObject();
      status.put("type", stage.toString());
      json.put("status", status);
      return;
    }
    catch (JSONException e)
    {
      Log.getStackTraceString(e);
    }
  }

  static void putStage(AppMeasurement.EventState stage, AnalyticsEvent event, JSONObject json)
  {
    try
    {
      // CANCELLED is reported as the stage aborted and other states by their toString; reason is
      // copied only when the event's JSON has one.
      if (stage == AppMeasurement.EventState.CANCELLED)
        json.put("stage", "aborted");
      else
        json.put("stage", stage.toString());
      if (event != null)
      {
        String reason = event.json.optString("reason", null);
        if (reason != null)
          json.put("reason", reason);
      }
    }
    catch (JSONException e)
    {
      Log.getStackTraceString(e);
    }
  }

  static void saveSku(JSONObject sku)
  {
    try
    {
      // A missing cache reads as an empty object; the SKU replaces any earlier entry under its
      // product_id and the whole map is rewritten.
      JSONObject cache = new JSONObject(store.get("skuPriceCache", "{}"));
      cache.put(sku.getString("product_id"), sku);
      KeyValueStore keyValueStore = store;
      String cacheText = cache.toString();
      keyValueStore.put("skuPriceCache", cacheText);
      return;
    }
    catch (JSONException e)
    {
      Log.getStackTraceString(e);
    }
  }

  static void removeSku(JSONObject sku, boolean silent)
  {
    try
    {
      JSONObject cache = new JSONObject(store.get("skuPriceCache", "{}"));
      String productId = sku.getString("product_id");
      // If product_id has no cached entry, getString throws and the cache is left unchanged.
      JSONObject cachedSku = new JSONObject(cache.getString(productId));
      // Fields missing from the new SKU are filled from the cached one before the entry is removed.
      if (!silent)
        JsonUtils.merge(cachedSku, sku, false);
      cache.remove(productId);
      KeyValueStore keyValueStore = store;
      String cacheText = cache.toString();
      keyValueStore.put("skuPriceCache", cacheText);
      return;
    }
    catch (JSONException e)
    {
      Log.getStackTraceString(e);
    }
  }

  public static void logInteraction(String type, String viewId, String elementId, JSONObject context, AnalyticsEvent event, boolean forceSend)
  {
    // The event is enqueued only if every put succeeds.
    JSONObject json = createEvent("user_interaction", event, forceSend);
    JSONObject interaction = new JSONObject();
    try
    {
      if (context != null)
        interaction.put("context", context);
      interaction.put("type", type);
      interaction.put("view_id", viewId);
      interaction.put("element_id", elementId);
      json.put("user_interaction", interaction);
      core.enqueue(json);
      return;
    }
    catch (JSONException e)
    {
      Log.getStackTraceString(e);
    }
  }
}
