/*
 * Collects pipeline events into a size-limited batch, turns it into one gzipped JSON array for
 * upload, and persists it through Java serialization. Callers add events until add refuses one.
 * toGzipBytes then marks the batch finished, which blocks further adds and is required before
 * writeObject will run. The size field and each event's JSON text are saved, and readObject
 * accepts both the current per-event format and an older single gzipped array.
 */
package o;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventBatch
  implements Serializable
{
  LinkedList<PipelineEvent> events = new LinkedList();
  /**
   * Set by toGzipBytes; once true, add rejects events and writeObject is allowed.
   */
  boolean finished = false;
  /**
   * Starts at 1 for the opening bracket, and each event adds its UTF-8 length plus 1 for the comma
   * or closing bracket after it; two events of 100 and 200 bytes give 1 + 101 + 201 = 303, the
   * length of their array as measured when added.
   */
  int size = 1;

  /**
   * A null event yields an empty batch; a non-null first event is always accepted, whatever its
   * size.
   */
  public EventBatch(PipelineEvent event)
  {
    if (event != null)
      add(event);
  }

  /**
   * Restores events and size from the version 2 layout that writeObject produces or from the older
   * version 1 layout; any other version, or event text that is not valid JSON, fails with
   * IOException.
   */
  private void readObject(ObjectInputStream stream)
    throws IOException, ClassNotFoundException
  {
    long version = stream.readLong();
    if (version == 1L)
    {
      // Version 1 stored all events as one gzipped JSON array
      stream.readInt();
      // After the skipped int, version 1 holds the size, the compressed byte count, then that many
      // gzip bytes.
      this.size = stream.readInt();
      int compressedLength = stream.readInt();
      byte[] compressed = new byte[compressedLength];
      stream.readFully(compressed, 0, compressedLength);
      ByteArrayInputStream byteStream = new ByteArrayInputStream(compressed);
      GZIPInputStream gzipStream = new GZIPInputStream(byteStream);
      // Decompression reads through a 15360-byte buffer, matching the batch size limit, until the stream ends.
      byte[] buffer = new byte[15360];
      ByteArrayOutputStream contentStream = new ByteArrayOutputStream();
      int count;
      while ((count = gzipStream.read(buffer, 0, 15360)) != -1)
        contentStream.write(buffer, 0, count);
      gzipStream.close();
      // An empty stream gives empty content, which then fails to parse as JSON.
      byte[] content = contentStream.toByteArray();
      this.events = new LinkedList();
      try
      {
        JSONArray array = new JSONArray(new String(content, "UTF-8"));
        for (int i = 0; i < array.length(); i++)
          this.events.add(new PipelineEvent(array.getJSONObject(i)));
        return;
      }
      catch (JSONException e)
      {
        throw new IOException("Failed to parse JSON events from old content.");
      }
    }
    if (version != 2L)
      throw new IOException("Unexpected version '" + version + "'.");
    // Version 2 layout: size, event count, then for each event its byte length and its UTF-8 JSON
    // text.
    this.size = stream.readInt();
    int count = stream.readInt();
    this.events = new LinkedList();
    for (int i = 0; i < count; i++)
    {
      int length = stream.readInt();
      byte[] bytes = new byte[length];
      stream.readFully(bytes, 0, length);
      try
      {
        JSONObject json = new JSONObject(new String(bytes, "UTF-8"));
        this.events.add(new PipelineEvent(json));
      }
      catch (JSONException e)
      {
        throw new IOException("Failed to parse JSON events.");
      }
    }
  }

  /**
   * Each event is stored as length-prefixed UTF-8 JSON so readObject can read it back with
   * readFully, without scanning for delimiters.
   */
  private void writeObject(ObjectOutputStream stream)
    throws IOException
  {
    if (!this.finished)
      throw new IOException("Cannot serialize an unfinished request.");
    stream.writeLong(2L);
    stream.writeInt(this.size);
    stream.writeInt(this.events.size());
    Iterator iterator = this.events.iterator();
    while (true)
    {
      if (!iterator.hasNext())
        return;
      PipelineEvent event = (PipelineEvent)iterator.next();
      byte[] bytes = event.json.toString().getBytes("UTF-8");
      stream.writeInt(bytes.length);
      stream.write(bytes);
    }
  }

  /**
   * Returns false when the batch is finished, when UTF-8 encoding fails, or when the event would
   * push size past 15360 while others are present; at size 15000 a 400-byte event gives 15401 and
   * is refused, leaving the batch unchanged.
   */
  public boolean add(PipelineEvent event)
  {
    synchronized (this)
    {
      if (!this.finished)
      {
        try
        {
          int newSize = this.size + event.json.toString().getBytes("UTF-8").length + 1;
          // A batch stays below 15360 bytes unless it would otherwise be empty
          if ((newSize > 15360) && (!this.events.isEmpty()))
            return false;
          this.events.add(event);
          this.size = newSize;
        }
        catch (UnsupportedEncodingException e)
        {
          Log.getStackTraceString(e);
          return false;
        }
        Integer.valueOf(this.events.size());
        Integer.valueOf(this.size);
        return true;
      }
    }
    return false;
  }

  /**
   * Returns null for an empty batch, which stays unfinished, and also returns null if writing
   * fails. Each call stamps a fresh send_timestamp into every event's time object in place, so the
   * stored JSON changes too.
   */
  public byte[] toGzipBytes()
  {
    synchronized (this)
    {
      if (this.events.size() != 0)
      {
        this.finished = true;
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        GZIPOutputStream gzipStream = null;
        byte[] result = null;
        try
        {
          gzipStream = new GZIPOutputStream(byteStream);
          Iterator iterator = this.events.iterator();
          // The first event is preceded by the opening bracket and every later one by a comma,
          // giving [e1,e2,...].
          String separator = "[";
          while (iterator.hasNext())
          {
            PipelineEvent event = (PipelineEvent)iterator.next();
            try
            {
              JSONObject time = event.json.getJSONObject("time");
              if (time.has("send_timestamp"))
                time.remove("send_timestamp");
              time.put("send_timestamp", System.currentTimeMillis());
            }
            catch (JSONException e)
            {
              // Events without a "time" object are sent unchanged
            }
            gzipStream.write(separator.getBytes("UTF-8"));
            gzipStream.write(event.json.toString().getBytes("UTF-8"));
            separator = ",";
          }
          gzipStream.write("]".getBytes("UTF-8"));
          gzipStream.finish();
          result = byteStream.toByteArray();
        }
        catch (IOException e)
        {
          Log.getStackTraceString(e);
        }
        finally
        {
          if (gzipStream != null)
          {
            try
            {
              gzipStream.close();
            }
            catch (IOException e)
            {
              Log.getStackTraceString(e);
            }
          }
        }
        return result;
      }
    }
    return null;
  }
}
