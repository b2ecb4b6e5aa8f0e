package es.lorroto.allergiepass.domain;

import es.lorroto.allergiepass.data.localstorage.LocalStorage;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;

import java.util.Collection;

import rx.Observable;
import rx.functions.Func0;

/**
 * Base for per-user entity collections. The user data is loaded on first use and cached for the
 * model's lifetime, and each save replaces the cache with the stored result.
 */
public abstract class Model<K, T> {

    private final Long localUserId;
    private final String plainPassword;

    private LocalUserEntity data;

    public Model() {
        this(null, null);
    }

    public Model(Long localUserId) {
        this(localUserId, null);
    }

    public Model(Long localUserId, String plainPassword) {
        this.localUserId = localUserId;
        this.plainPassword = plainPassword;
    }

    public Observable<Integer> getCountObservable() {
        return Observable.defer(new Func0<Observable<Integer>>() {
            @Override
            public Observable<Integer> call() {
                // defer runs getCount at subscription time, not when the Observable is created;
                // the other *Observable methods follow the same rule.
                return Observable.just(getCount());
            }
        });
    }

    protected LocalUserEntity getData() {
        // Loaded only once. Changes made later through other model instances are not seen by this
        // one.
        if (data == null)
            data = new UserModel(localUserId, plainPassword).getUser();

        return data;
    }

    public abstract int getCount();

    /**
     * Obtiene un elemento por ID
     */
    public Observable<T> getByKeyObservable(final K id) {
        return Observable.defer(new Func0<Observable<T>>() {
            @Override
            public Observable<T> call() {
                return Observable.just(getByKey(id));
            }
        });
    }

    /**
     * Obtiene un elemento por ID
     */
    public abstract T getByKey(K id);

    /**
     * Obtiene el listado de todos los elementos
     */
    public Observable<Collection<T>> getAllObservable() {
        return Observable.defer(new Func0<Observable<Collection<T>>>() {
            @Override
            public Observable<Collection<T>> call() {
                return Observable.just(getAll());
            }
        });
    }

    /**
     * Obtiene el listado de todos los elementos
     */
    public abstract Collection<T> getAll();

    /**
     * Permite guardar un modelo de usuario en el almacenamiento local
     */
    protected LocalUserEntity save(LocalUserEntity data) {
        if (data != null) {
            // Writes locally first, then sends the stored result to the remote. A null argument
            // skips both and returns the current cache.
            this.data = LocalStorage.getInstance().writeData(data);

            // Save data on remote
            LocalStorage.getInstance().updateRemote(this.data);
        }

        return this.data;
    }

    /**
     * Permite guardar una colección de elementos
     */
    protected abstract LocalUserEntity save(Collection<T> values);

    /**
     * Permite guardar una colección de elementos
     */
    protected Observable<LocalUserEntity> saveObservable(final Collection<T> values) {
        return Observable.defer(new Func0<Observable<LocalUserEntity>>() {
            @Override
            public Observable<LocalUserEntity> call() {
                return Observable.just(save(values));
            }
        });
    }

    /**
     * Permite añadir o actualizar un elemento
     */
    public Observable<T> addOrUpdateObservable(final T value) {
        return Observable.defer(new Func0<Observable<T>>() {
            @Override
            public Observable<T> call() {
                return Observable.just(addOrUpdate(value));
            }
        });
    }

    /**
     * Permite añadir o actualizar un elemento
     */
    public abstract T addOrUpdate(T value);

    /**
     * Permite añadir o actualizar una colección de elementos
     */
    public Observable<Collection<T>> addOrUpdateAllObservable(final Collection<T> values) {
        return Observable.defer(new Func0<Observable<Collection<T>>>() {
            @Override
            public Observable<Collection<T>> call() {
                return Observable.just(addOrUpdateAll(values));
            }
        });
    }

    /**
     * Permite añadir o actualizar una colección de elementos
     */
    public abstract Collection<T> addOrUpdateAll(Collection<T> values);

    /**
     * Permite borrar un elemento por ID
     */
    public Observable<Boolean> deleteByKeyObservable(final K id) {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                return Observable.just(deleteByKey(id));
            }
        });
    }

    /**
     * Permite borrar un elemento por ID
     */
    public abstract Boolean deleteByKey(K id);

    /**
     * Permite borar todos los elementos
     */
    public Observable<Boolean> deleteAllObservable() {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                return Observable.just(deleteAll());
            }
        });
    }

    public abstract Boolean deleteAll();

}
