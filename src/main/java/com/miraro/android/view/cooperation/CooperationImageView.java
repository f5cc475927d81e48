/*
 * An image view whose cooperation type is always 4: init sets it, and setCooperationType passes 4
 * to the base class whatever value it is given.
 */
package com.miraro.android.view.cooperation;

import android.content.Context;
import android.util.AttributeSet;

public class CooperationImageView extends BaseCooperationImageView
{
  public CooperationImageView(Context context) {
    super(context);

    init();
  }

  public CooperationImageView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  public CooperationImageView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle);

    init();
  }

  private void init()
  {
    setCooperationType(4);
  }

  public final void setCooperationType(int cooperationType)
  {
    super.setCooperationType(4);
  }
}
