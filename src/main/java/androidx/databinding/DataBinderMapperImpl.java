/*
 * Registers the app package's DataBinderMapperImpl with MergedDataBinderMapper when constructed.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new jp.ne.telronor.apps.ami2.DataBinderMapperImpl());
  }
}
