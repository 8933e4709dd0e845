package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name: it merges the app's own layout mapper
 * (fi.telretix.shye.DataBinderMapperImpl) and the mappers that one depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new fi.telretix.shye.DataBinderMapperImpl());
    }
}
