/*
 * Base screen for a swipeable row of pages, with subclasses supplying the page list and the
 * reactions to page changes and to getting started. loadContentViews hides the standard header and
 * binds a ViewPager to an adapter that builds one ComparePagesFragment per page. It also links a
 * circle indicator and shows the action button in place of the title view on the last page.
 */
package o;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.BaseActivity;
import me.relex.circleindicator.CircleIndicator;

import java.util.List;

public abstract class PagerActivity extends BaseActivity {
   private ViewPager pager;
   private CircleIndicator tabs;
   private TextView titleView;
   private Button actionButton;

   /**
    * Called with the position on every page selection, and once for the current item through a
    * posted call.
    */
   protected abstract void onPageChanged(int i);

   /**
    * Read on each page selection and longest-page search, as well as by the adapter. An empty list
    * gives zero pages, and then no position matches the last-page test.
    */
   protected abstract List<PagerActivity.PageInfo> getPages();

   protected abstract void onGetStarted();

   @Override
   public void loadContentViews() {
      this.getSupportActionBar().hide();
      this.findViewById(R.id.hub_banner).setVisibility(View.GONE);
      this.findViewById(R.id.pager_header_default).setVisibility(View.GONE);
      this.findViewById(R.id.pager_header).setVisibility(View.VISIBLE);
      this.titleView = this.findViewById(R.id.pager_skip);
      this.pager = this.findViewById(R.id.pager);
      this.actionButton = this.findViewById(R.id.pager_get_started);
      // The adapter reads getPages() on every count and item request, so subclasses must keep that
      // list current. The title view and the action button both lead on through onGetStarted().
      PagerActivity.PageAdapter pageAdapter = new PagerActivity.PageAdapter(this.getSupportFragmentManager());
      this.pager.setAdapter(pageAdapter);
      this.actionButton.setOnClickListener(new ActionButtonClickListener(this));
      this.titleView.setOnClickListener(new TitleClickListener(this));
      CircleIndicator circleIndicator = this.findViewById(R.id.pager_indicator);
      this.tabs = circleIndicator;
      // Bound after setAdapter so the indicator can take its dots from the adapter's count.
      circleIndicator.setViewPager(this.pager);
      ViewPager viewPager = this.pager;
      ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
         @Override
         public final void onPageSelected(int position) {
            // Only the last page shows the action button instead of the title view
            if(position == getPages().size() - 1) {
               titleView.setVisibility(View.GONE);
               actionButton.setVisibility(View.VISIBLE);
            } else {
               titleView.setVisibility(View.VISIBLE);
               actionButton.setVisibility(View.GONE);
            }
            onPageChanged(position);
         }

         @Override
         public final void onPageScrolled(int position, float offset, int offsetPixels) {
         }

         @Override
         public final void onPageScrollStateChanged(int state) {
         }
      };
      viewPager.addOnPageChangeListener(listener);
      // ViewPager does not report a selection for the first page when an adapter is set. This
      // posted call reports the starting item to subclasses after the current pass.
      this.pager.post(this::selectFirstPage);
   }

   /**
    * onResumeRefresh and onRetry both do nothing but run onGetStarted.
    */
   final void onResumeRefresh() {
      this.onGetStarted();
   }

   final void onRetry() {
      this.onGetStarted();
   }

   final void selectFirstPage() {
      this.onPageChanged(this.pager.getCurrentItem());
   }

   /**
    * Finds the page with the longest title plus description. Only a strictly greater sum replaces
    * the best, so ties keep the earlier page. Starting at -1 lets a first page with total length 0
    * win. Example: sums 12, 20, 20 give index 1, and an empty list returns 0.
    */
   protected final int findLongestPageIndex() {
      List<PagerActivity.PageInfo> pages = this.getPages();
      int longestIndex = 0;
      int longestLength = -1;

      for(int i = 0; i < pages.size(); ++i) {
         PagerActivity.PageInfo page = pages.get(i);
         int length = page.title.length() + page.description.length();
         if(length > longestLength) {
            longestIndex = i;
            longestLength = length;
         }
      }

      return longestIndex;
   }

   @Override
   public int getContentView() {
      return R.layout.activity_pager;
   }

   @Override
   public String getUpstreamViewName() {
      return null;
   }

   public static final class PageInfo {
      String title;
      int id;
      String description;

      public PageInfo(String title, int id, String description) {
         this.title = title;
         this.id = id;
         this.description = description;
      }
   }

   final class PageAdapter extends FragmentPagerAdapter {
      public PageAdapter(FragmentManager fragmentManager) {
         super(fragmentManager);
      }

      @Override
      public final Fragment getItem(int pageIndex) {
         // Each fragment gets its own index plus the longest page's index, recomputed on every
         // call.
         return ComparePagesFragment.newInstance(pageIndex, findLongestPageIndex());
      }

      @Override
      public final int getCount() {
         return getPages().size();
      }
   }
}
