/*
 * Lets a subclass plug a model type into Glide by implementing only getKey and fetchData. register
 * appends a LocalFactory, which builds a LocalModelLoader. That loader accepts every model, keys
 * each load with an ObjectKey around getKey's result, and creates a LocalDataFetcher whose
 * loadData calls fetchData. One adapter instance is shared by every loader and fetcher built from
 * a registration, so any state it holds is shared across all loads.
 */
package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

public abstract class ModelLoaderAdapter<Model, Data> {
    /**
     * build ignores the MultiModelLoaderFactory and returns a new LocalModelLoader each time;
     * teardown has nothing to release.
     */
    private static class LocalFactory<Model, Data> implements
            ModelLoaderFactory<Model, Data> {
        private final Class<Data> dataClass;
        private final ModelLoaderAdapter<Model, Data> adapter;

        public LocalFactory(Class<Data> dataClass, ModelLoaderAdapter<Model, Data> adapter) {
            this.dataClass = dataClass;
            this.adapter = adapter;
        }

        @Override
        public ModelLoader<Model, Data> build(MultiModelLoaderFactory multiFactory) {
            return new LocalModelLoader<>(dataClass, adapter);
        }

        @Override
        public void teardown() {}
    }
    /**
     * cleanup and cancel do nothing, so releasing or aborting work started in fetchData is left to
     * the adapter; the LOCAL reported below is Glide's DataSource from the imports, not the
     * same-named enum in this package.
     */
    private static class LocalDataFetcher<Model, Data> implements
            DataFetcher<Data> {
        private final Model model;
        private final Class<Data> dataClass;
        private final ModelLoaderAdapter<Model, Data> adapter;

        public LocalDataFetcher(Model model, Class<Data> dataClass,
                ModelLoaderAdapter<Model, Data> adapter) {
            this.model = model;
            this.dataClass = dataClass;
            this.adapter = adapter;
        }

        @Override
        public Class<Data> getDataClass() {
            return dataClass;
        }

        @Override
        public void cleanup() {}

        @Override
        public void loadData(Priority priority, DataCallback<? super Data> callback) {
            adapter.fetchData(model, priority, callback);
        }

        @Override
        public void cancel() {}

        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }
    }
    private static class LocalModelLoader<Model, Data> implements
            ModelLoader<Model, Data> {
        private final Class<Data> dataClass;
        private final ModelLoaderAdapter<Model, Data> adapter;

        private LocalModelLoader(Class<Data> dataClass, ModelLoaderAdapter<Model, Data> adapter) {
            this.dataClass = dataClass;
            this.adapter = adapter;
        }

        @Override
        public boolean handles(Model model) {
            // Accepting every model means this loader is offered for any instance of the
            // registered model class.
            return true;
        }

        @Override
        public LoadData<Data> buildLoadData(Model model, int width, int height,
                Options options) {
            // Width, height and options do not enter the key, so the same model requested at
            // different sizes yields an equal key here.
            return new LoadData<>(new ObjectKey(adapter.getKey(model)),
                    new LocalDataFetcher<>(model, dataClass, adapter));
        }
    }
    public static <Model, Data> void register(Registry registry,
            Class<Model> modelClass, Class<Data> dataClass,
            ModelLoaderAdapter<Model, Data> adapter) {
        registry.append(modelClass, dataClass, new LocalFactory<>(dataClass,
                adapter));
    }
    /**
     * Through ObjectKey, the equals and hashCode of the returned object decide key equality.
     */
    protected abstract Object getKey(Model model);
    protected abstract void fetchData(Model model, Priority priority,
            DataFetcher.DataCallback<? super Data> callback);
}
