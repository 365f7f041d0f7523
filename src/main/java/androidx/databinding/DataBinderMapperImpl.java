package androidx.databinding;

/**
 * The root mapper that DataBindingUtil loads, normally generated into the app: it merges the app
 * module's mapper, which brings in the mappers of the modules and libraries beside it.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.tormeria.hainotefit.DataBinderMapperImpl());
    }
}
