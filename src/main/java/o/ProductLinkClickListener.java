/*
 * Supplies only the address; OpenUrlClickListener does the opening on click, given the help
 * screen.
 */
package o;

/** Opens the product's online help pages from the help screen. */
public final class ProductLinkClickListener extends OpenUrlClickListener {
    public ProductLinkClickListener(HelpActivity activity) {
        super(activity, "https://help.vendor.example/product.html#home/id-protection/latest/en");
    }
}
