/*
 * Shows one page's image, title and description next to a second page's title and description,
 * both taken from the hosting activity's page list. The fragment must be built through
 * newInstance, which stores the two page indices as arguments that onCreateView later reads back.
 */
package o;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class ComparePagesFragment extends Fragment {
    /**
     * Saves both indices under the keys "page" and "longestPage", which onCreateView reads back to
     * pick its two pages.
     */
    public static ComparePagesFragment newInstance(int yourPageNum, int opPageNum) {
        ComparePagesFragment comparePagesFragment = new ComparePagesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page", yourPageNum);
        bundle.putInt("longestPage", opPageNum);
        comparePagesFragment.setArguments(bundle);
        return comparePagesFragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The cast means this fragment must be hosted by a PagerActivity, or it throws
        // ClassCastException.
        PagerActivity listActivity = (PagerActivity) getActivity();
        View view = layoutInflater.inflate(R.layout.explain_scams_pager_item, viewGroup, false);
        ImageView scamPagerItemImageView = view.findViewById(R.id.scamPagerItemImageView);

        TextView scamPagerItemTitle = view.findViewById(R.id.scamPagerItemTitle);
        TextView scamPagerItemDescription = view.findViewById(R.id.scamPagerItemDescription);
        TextView longestScamPagerItemTitle = view.findViewById(R.id.longestScamPagerItemTitle);
        TextView longestScamPagerItemDescription = view.findViewById(R.id.longestScamPagerItemDescription);

        // If a key were absent, getInt would return 0, so the first page in the list would be
        // shown.
        int yourIndex = getArguments().getInt("page");
        int op = getArguments().getInt("longestPage");
        // Both indices must be valid positions in the host's page list.
        final PagerActivity.PageInfo pageItem = listActivity.getPages().get(yourIndex);
        final PagerActivity.PageInfo longestPageItem = listActivity.getPages().get(op);

        // Only the first page supplies an image through its id; the second page contributes text
        // alone.
        scamPagerItemImageView.setImageResource(pageItem.id);
        scamPagerItemTitle.setText(pageItem.title);
        scamPagerItemDescription.setText(pageItem.description);

        longestScamPagerItemTitle.setText(longestPageItem.title);
        longestScamPagerItemDescription.setText(longestPageItem.description);
        return view;
    }
}
