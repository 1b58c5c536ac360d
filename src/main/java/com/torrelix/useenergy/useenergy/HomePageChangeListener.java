/*
 * Keeps the bottom navigation's checked item matched to the pager page by unchecking the previous
 * item and checking the one at the new position. It reads and writes HomeActivity's fields
 * directly, so page positions must equal menu item indices.
 */
package com.torrelix.useenergy.useenergy;

import android.support.v4.view.ViewPager;

final class HomePageChangeListener implements ViewPager.OnPageChangeListener {
   final HomeActivity activity;

   HomePageChangeListener(HomeActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   @Override
   public final void onPageSelected(int position) {
      // Before the first page change, item 0 is taken to be the checked one.
      if (this.activity.selectedMenuItem != null) {
         this.activity.selectedMenuItem.setChecked(false);
      } else {
         this.activity.bnvNavigation.getMenu().getItem(0).setChecked(false);
      }

      this.activity.selectedMenuItem = this.activity.bnvNavigation.getMenu().getItem(position);
      this.activity.selectedMenuItem.setChecked(true);
   }

   @Override
   public final void onPageScrollStateChanged(int state) {
   }
}
