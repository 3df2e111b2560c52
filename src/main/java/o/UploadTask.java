/*
 * Uploads event batches to one URL as gzipped JSON over HTTP POST and reports the outcome to a
 * Dispatcher, which supplies the batches. call checks connectivity, then sendAll posts batches one
 * by one, discarding each finished batch and fetching the next until one must be retried or none
 * remain. sendBatch chooses retry or drop from the response code, and openConnection sets fixed
 * headers, extra headers, timeouts and an optional TLS socket factory.
 */
package o;

import android.os.Build;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

final class UploadTask
  implements Callable<Object>
{
  private final Dispatcher dispatcher;
  private final SSLSocketFactory sslSocketFactory;
  private final URL url;
  private final String userAgent;
  private final HashMap<String, String> headers;

  public UploadTask(Dispatcher dispatcher, URL url, String version, SSLSocketFactory sslSocketFactory, HashMap<String, String> headers)
  {
    this.dispatcher = dispatcher;
    this.url = url;
    // Built once per task from VM and OS system properties, the Android release and the given SDK
    // version.
    this.userAgent = (System.getProperty("java.vm.name") + "/" + System.getProperty("java.vm.version") + " (" + System.getProperty("os.name") + "; Android " + Build.VERSION.RELEASE + ") DataPipeline/" + version + " (Android Client SDK)");
    this.sslSocketFactory = sslSocketFactory;
    this.headers = headers;
  }

  /**
   * Reports exactly one Result: ERROR when offline or when a batch must be retried, NO_EVENTS when
   * the first batch is missing or empty, and SUCCESS otherwise.
   */
  @Override
  public Object call()
    throws Exception
  {
    if (!this.dispatcher.isConnected())
    {
      this.dispatcher.onResult(Dispatcher.Result.ERROR);
      return null;
    }
    EventBatch batch = this.dispatcher.nextBatch();
    if ((batch != null) && (batch.events.size() != 0))
    {
      boolean failed = sendAll(batch);
      this.dispatcher.onResult(failed ? Dispatcher.Result.ERROR : Dispatcher.Result.SUCCESS);
    }
    else
    {
      this.dispatcher.onResult(Dispatcher.Result.NO_EVENTS);
    }
    return null;
  }

  // Sends batches until one has to be kept for a later attempt or none are left
  private boolean sendAll(EventBatch batch)
  {
    boolean failed;
    synchronized (this)
    {
      failed = false;
      // A dropped batch also counts as done and is discarded, so only a retryable failure stops
      // the loop with the batch still held.
      while ((!failed) && (batch != null) && (batch.events.size() > 0))
      {
        failed = sendBatch(batch);
        if (!failed)
        {
          this.dispatcher.discard(batch);
          batch = this.dispatcher.nextBatch();
        }
      }
    }
    return failed;
  }

  // Returns true when the batch should be kept and retried later
  private boolean sendBatch(EventBatch batch)
  {
    // Gzipping marks the batch finished, so it takes no more events even if this upload fails.
    byte[] body = batch.toGzipBytes();
    HttpURLConnection connection = openConnection(body.length);
    boolean failed = false;
    if (connection != null)
    {
      try
      {
        DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
        outputStream.write(body);
        outputStream.flush();
        outputStream.close();
        int responseCode = connection.getResponseCode();
        // Any status below 300 counts as delivered; among errors only 401, 403, 408, 500, 503 and
        // 504 keep the batch, so a 400 drops it.
        if (responseCode >= 300)
        {
          boolean retryable = (responseCode == 401) || (responseCode == 403) || (responseCode == 408) || (responseCode == 500) || (responseCode == 503) || (responseCode == 504);
          // The error body is read to its end and ignored.
          InputStream errorStream = connection.getErrorStream();
          if (errorStream != null)
          {
            BufferedReader reader = new BufferedReader(new InputStreamReader(errorStream, "UTF-8"));
            while (reader.readLine() != null)
              ;
            reader.close();
          }
          if ((responseCode == 401) || (responseCode == 403))
            this.dispatcher.onAuthFailed();
          failed = retryable;
        }
      }
      catch (ProtocolException e)
      {
        // A protocol error drops the batch
      }
      catch (IOException e)
      {
        // A network failure keeps the batch for a later attempt.
        return true;
      }
      finally
      {
        connection.disconnect();
      }
      return failed;
    }
    // A connection that could not be opened also keeps the batch.
    return true;
  }

  private HttpURLConnection openConnection(int contentLength)
  {
    HttpURLConnection connection = null;
    try
    {
      String address = this.url.toString();
      URL requestUrl = new URL(address);
      connection = (HttpURLConnection)requestUrl.openConnection();
      connection.setDoOutput(true);
      connection.setDoInput(true);
      // Because redirects are not followed, a 3xx response is a non-retryable error and the batch
      // is dropped.
      connection.setInstanceFollowRedirects(false);
      connection.setUseCaches(false);
      connection.setRequestMethod("POST");
      connection.setRequestProperty("Accept", "application/json");
      connection.setRequestProperty("Content-Type", "application/json");
      connection.setRequestProperty("Content-Encoding", "gzip");
      connection.setRequestProperty("Charset", "utf-8");
      connection.setRequestProperty("Content-Length", Integer.toString(contentLength));
      connection.setRequestProperty("User-Agent", this.userAgent);
      // Extra headers are applied after the defaults, so one with the same name replaces the
      // default value.
      HashMap headerMap = this.headers;
      if (headerMap != null)
      {
        Iterator iterator = this.headers.entrySet().iterator();
        while (iterator.hasNext())
        {
          Map.Entry entry = (Map.Entry)iterator.next();
          String name = (String)entry.getKey();
          String value = (String)entry.getValue();
          connection.setRequestProperty(name, value);
        }
      }
      connection.setConnectTimeout(10000);
      connection.setReadTimeout(10000);
      SSLSocketFactory socketFactory = this.sslSocketFactory;
      if (socketFactory != null)
      {
        // The socket factory is ignored for plain HTTP connections.
        boolean isHttps = connection instanceof HttpsURLConnection;
        if (isHttps)
          ((HttpsURLConnection)connection).setSSLSocketFactory(this.sslSocketFactory);
      }
    }
    catch (IOException e)
    {
    }
    return connection;
  }

  /**
   * Supplies batches, removes delivered ones and receives the upload outcome and authentication
   * failures.
   */
  public static abstract interface Dispatcher
  {
    public abstract void discard(EventBatch batch);

    public abstract EventBatch nextBatch();

    public abstract void onAuthFailed();

    public abstract void onResult(Result result);

    public abstract boolean isConnected();

    public static enum Result
    {
      SUCCESS, ERROR, NO_EVENTS;
    }
  }
}
