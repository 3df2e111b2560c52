package o;

/** Marks a Gson TypeAdapter generated for one model class, reading and writing names through the numeric name tables. */
public interface GeneratedAdapter {
}
