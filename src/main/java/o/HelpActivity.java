/*
 * Builds the help screen in loadContentViews, which attaches click listeners, each given this
 * activity, to the link rows, the close button and the support divider, hides one link row, and
 * fills in the product description and brand icon. getContentView names the layout resource and
 * getUpstreamViewName returns a fixed screen label.
 */
package o;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.AppInfo;
import app.BaseActivity;
import com.telteno.key.common.internal.pojo.Ticket;

public class HelpActivity extends BaseActivity {
    @Override
    public void loadContentViews() {
        TextView product = this.findViewById(R.id.help_item_product);
        // The product help row stays in its layout default state unless its link is set; only
        // then is it made visible and clickable.
        if (!TextUtils.isEmpty("https://help.vendor.example/product.html#home/id-protection/latest/en")) {
            product.setVisibility(View.VISIBLE);
            product.setOnClickListener(new ProductLinkClickListener(this));
        }
        this.findViewById(R.id.help_item_community).setOnClickListener(new IdProtectionLinkListener(this));
        this.findViewById(R.id.close_button).setOnClickListener(new CloseClickListener(this));
        this.findViewById(R.id.help_item_license).setOnClickListener(new LicenseClickListener(this));
        TextView hiddenLink = this.findViewById(R.id.help_item_hidden_link);
        // The hidden link row is set to GONE before its listener is attached, so it takes no space
        // and gets no taps unless it is later made visible.
        hiddenLink.setVisibility(View.GONE);
        // The support divider is forced visible and also serves as the tap target for the contact
        // listener.
        this.findViewById(R.id.divider_support).setVisibility(View.VISIBLE);
        this.findViewById(R.id.divider_support).setOnClickListener(new ContactClickListener(this));
        hiddenLink.setOnClickListener(new HiddenLinkClickListener(this));
        TextView support = this.findViewById(R.id.help_item_support);
        // When the support link is empty, the row stays in its layout default state and no click
        // listener is attached.
        if (!TextUtils.isEmpty("https://www.vendor.example/support")) {
            support.setVisibility(View.VISIBLE);
            support.setOnClickListener(new OpenUrlClickListener(this, "https://www.vendor.example/support"));
        } else {
            Ticket ticket = TicketUtils.getBestTicket();
            if (ticket != null) {
                ticket.getProduct();
            }
        }

        TextView productTextView = this.findViewById(R.id.product_text_view);
        final String str_about_description = this.getResources().getString(R.string.about_description);
        // Joins the description and the product name with one space, so "About" and "X" give
        // "About X".
        final String string = new StringBuilder().append(str_about_description).append(" ").append(AppInfo.productName).toString();
        productTextView.setText(string);
        ImageView brandImage = this.findViewById(R.id.ic_brand_image);
        // The brand image is always the generic icon, loaded through ContextCompat with this
        // activity as the context.
        brandImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_generic_icon));
    }

    @Override
    public String getUpstreamViewName() {
        return "Help View";
    }

    @Override
    public int getContentView() {
        return R.layout.activity_help;
    }
}
