/*
 * Rebuilds CirclePageIndicator.SavedState objects from a Parcel and makes arrays of them; because
 * the Creator is raw, both methods return Object.
 */
package com.ts.wby.view;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator
{
   @Override
   public final Object createFromParcel(final Parcel parcel)
   {
      return new CirclePageIndicator.SavedState(parcel);
   }

   @Override
   public final Object[] newArray(final int size)
   {
      return new CirclePageIndicator.SavedState[size];
   }
}
