/*
 * Data binding property ids, matched by DataBinderMapperImpl's id-to-name table.
 */
package jp.ne.telronor.apps.ami2;

public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
