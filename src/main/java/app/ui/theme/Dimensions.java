package app.ui.theme;

import I.f_2;

import O.o_2;

public abstract class Dimensions {


  /**
   * One shared instance; the arguments are positional, so their order matters.
   */
  public static final o_2 defaults = new o_2(
    f_2.a(6),
    f_2.a(20),
    f_2.a(0),
    17
  );
}
