package androidx.databinding;

/**
 * The class that DataBindingUtil loads by this name, which Android's build writes for an app that
 * uses data binding: it hands each layout to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // Without this mapper, lookups for the app's only data-bound layout would find no binding.
        addMapper(new com.mivivik.DataBinderMapperImpl());
    }
}
