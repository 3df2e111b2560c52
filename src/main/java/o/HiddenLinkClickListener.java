/*
 * Supplies only the activity and the community link from a string resource; OpenUrlClickListener
 * does the opening.
 */
package o;

/** Opens the Key community forum from the help screen's (normally hidden) community row. */
public final class HiddenLinkClickListener extends OpenUrlClickListener {
    public HiddenLinkClickListener(HelpActivity activity) {
        super(activity, activity.getString(R.string.key_community_link));
    }
}
