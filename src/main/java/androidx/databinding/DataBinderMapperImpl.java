package androidx.databinding;

/**
 * The merged mapper DataBindingUtil creates by this exact name; it adds the app module's mapper,
 * which in turn brings in the base adapters mapper through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * Package-private, so code outside androidx.databinding cannot call this constructor directly.
   */
  DataBinderMapperImpl() {
    addMapper(new com.telravik.DataBinderMapperImpl());
  }
}
