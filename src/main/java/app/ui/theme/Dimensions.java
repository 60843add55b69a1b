/*
 * Shared shape set: rounded corners of 6, 20 and 0 percent, passed with 17 to o_2, built once.
 */
package app.ui.theme;

import androidx.compose.foundation.shape.RoundedCornerShapeKt;

import O.o_2;

public abstract class Dimensions {


  public static final o_2 defaults = new o_2(
    RoundedCornerShapeKt.RoundedCornerShape(6),
    RoundedCornerShapeKt.RoundedCornerShape(20),
    RoundedCornerShapeKt.RoundedCornerShape(0),
    17
  );
}
