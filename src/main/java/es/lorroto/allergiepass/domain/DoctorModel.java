/*
 * Keeps the doctors of the selected or given user as a list inside the user data loaded by Model,
 * each keyed by a locally generated UUID. getAll is the entry point the other methods build on. It
 * moves the older single-doctor field into the list, fills in missing UUIDs and stores those
 * repairs. addOrUpdate and addOrUpdateAll merge incoming doctors by UUID or remote id, then write
 * the whole user record through Model.save, which also calls updateRemote. Deletions take entries
 * out of the list instead of flagging them.
 */
package es.lorroto.allergiepass.domain;

import android.text.TextUtils;

import com.google.common.base.Objects;

import es.lorroto.allergiepass.data.jsonentity.DoctorEntity;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

public class DoctorModel extends Model<String, DoctorEntity> {

    public DoctorModel(Long localUserId) {
        super(localUserId);
    }

    @Override
    public int getCount() {
        // Doctors are removed from the list outright, so every entry counts.
        return getAll().size();
    }

    public DoctorModel() {
        super();
    }

    /**
     * Retorna el elemento por ID
     */
    @Override
    public DoctorEntity getByKey(String uuid) {
        if (!TextUtils.isEmpty(uuid)) {
            for (DoctorEntity entity : getAll()) {
                // getAll has just given every stored doctor a UUID, so getUuid() is not empty
                // here.
                if (entity.getUuid().equals(uuid)) {
                    return entity;
                }
            }
        }

        return null;
    }

    /**
     * Obtiene el listado de todos los elementos
     */
    @Override
    public Collection<DoctorEntity> getAll() {
        List<DoctorEntity> doctors;

        try {
            // Get or Create a Collection
            boolean save = false;
            // A null list means the data predates the doctor list. The list is created once, and
            // any single doctor is moved into it and cleared.
            if (getData().getUserData().getDoctors() == null) {
                getData().getUserData().setDoctors(new ArrayList<DoctorEntity>());

                // Copiar el doctor único a la lista
                if (getData().getUserData().getDoctor() != null) {
                    getData().getUserData().getDoctors().add(getData().getUserData().getDoctor());
                    getData().getUserData().setDoctor(null);
                }
            }

            // Comprobar UUID
            for (DoctorEntity doctor : getData().getUserData().getDoctors()) {
                // Doctors without a UUID get a random one. The user is written only if at least
                // one was added.
                if(TextUtils.isEmpty(doctor.getUuid())) {
                    doctor.setUuid(UUID.randomUUID().toString());
                    save = true;
                }
            }

            if(save)
                save(getData());

            // Get collection
            doctors = getData().getUserData().getDoctors();
        } catch (Exception e) {
            // On any exception, a fresh empty list is returned. It is not the list held in the
            // user data.
            doctors = new ArrayList<>();
        }

        return doctors;
    }

    /**
     * Permite guardar una colección de elementos
     */
    @Override
    public LocalUserEntity save(Collection<DoctorEntity> values) {

        // Save to data storage
        getData().getUserData().setDoctors((List<DoctorEntity>) values);

        return save(getData());
    }

    /**
     * Permite añadir o actualzar un elemento
     */
    @Override
    public DoctorEntity addOrUpdate(DoctorEntity doctorEntity) {

        // Add or update data
        DoctorEntity doctor = addOrUpdateData(doctorEntity);

        // Save data
        save(getData());

        return doctor;
    }

    private DoctorEntity addOrUpdateData(DoctorEntity doctorEntity) {
        // Stays null when no stored doctor matches, which selects the append branch below.
        Integer index = null;

        List<DoctorEntity> list = (List<DoctorEntity>) getAll();
        for (int i = 0, l = list.size(); i < l; i++) {
            DoctorEntity doctor = list.get(i);
            // An incoming UUID takes priority for matching. Without one, the remote id is
            // compared. On an id match the stored UUID is copied across, or a new one is made, so
            // the entry keeps a key.
            if(!TextUtils.isEmpty(doctorEntity.getUuid())) {
                if (doctorEntity.getUuid().equals(doctor.getUuid())) {
                    index = i;
                    break;
                }
            }else if(!TextUtils.isEmpty(doctorEntity.getId())) {
                if (doctorEntity.getId().equals(doctor.getId())) {
                    if(!TextUtils.isEmpty(doctor.getUuid()))
                        doctorEntity.setUuid(doctor.getUuid());
                    else
                        doctorEntity.setUuid(UUID.randomUUID().toString());
                    index = i;
                    break;
                }
            }
        }

        // No match: the doctor gets a UUID if it lacks one and is appended.
        if (index == null) {
            if(TextUtils.isEmpty(doctorEntity.getUuid())) {
                doctorEntity.setUuid(UUID.randomUUID().toString());
            }
            getAll().add(doctorEntity);
        } else {
            // If the stored doctor has a remote id and any of the seven compared fields differ,
            // the incoming id is cleared. For example, stored id "42" with a new city gives id
            // null, marking the entry as not yet synced.
            DoctorEntity storedDoctor = ((List<DoctorEntity>) getAll()).get(index);
            // Si está sincronizado
            if(!TextUtils.isEmpty(storedDoctor.getId())) {
                // Si tiene información que no está sincronizada
                if(!Objects.equal(storedDoctor.getFirstName(), doctorEntity.getFirstName()) ||
                        !Objects.equal(storedDoctor.getLastName(), doctorEntity.getLastName()) ||
                        !Objects.equal(storedDoctor.getAddress(), doctorEntity.getAddress()) ||
                        !Objects.equal(storedDoctor.getAddressLine2(), doctorEntity.getAddressLine2()) ||
                        !Objects.equal(storedDoctor.getZipCode(), doctorEntity.getZipCode()) ||
                        !Objects.equal(storedDoctor.getCity(), doctorEntity.getCity()) ||
                        !Objects.equal(storedDoctor.getTitle(), doctorEntity.getTitle())) {
                    // Actualizar remoto
                    doctorEntity.setId(null);

                }
            }

            ((List<DoctorEntity>) getAll()).set(index, doctorEntity);
        }

        // The returned object is the same instance now held in the list.
        return doctorEntity;
    }

    private DoctorEntity getByRemoteId(String remoteId) {
        if(remoteId != null) {
            for (DoctorEntity doctor : getAll()) {
                if (remoteId.equals(doctor.getId())) {
                    return doctor;
                }
            }
        }

        return null;
    }

    /**
     * Permite añadir o actualizar una colección de elementos
     */
    @Override
    public Collection<DoctorEntity> addOrUpdateAll(Collection<DoctorEntity> values) {

        // Add or Update data
        for (DoctorEntity doctorEntity : values) {
            // Each item is merged in memory. Only one save follows the whole loop.
            addOrUpdateData(doctorEntity);
        }

        // Save data
        save(getData());

        return getAll();
    }

    /**
     * Permite borrar un elemento por ID
     */
    @Override
    public Boolean deleteByKey(String uuid) {
        boolean deleted = false;
        if (!TextUtils.isEmpty(uuid)) {
            List<DoctorEntity> list = (List<DoctorEntity>) getAll();
            for (int i = 0, l = list.size(); i < l; i++) {
                DoctorEntity doctor = list.get(i);
                if (uuid.equals(doctor.getUuid())) {
                    // The break is needed: after the removal, indexes shift and the cached size l
                    // no longer matches.
                    list.remove(i);
                    deleted = true;
                    break;
                }
            }
        }

        // Save data
        if(deleted) {
            // Nothing is written when no doctor matched.
            save(getData());
        }

        return deleted;
    }

    /**
     * Permite borrar todos los elementos
     */
    @Override
    public Boolean deleteAll() {
        if (getAll().size() > 0) {
            // Swapping in an empty list clears every doctor in one step before the save.
            getData().getUserData().setDoctors(new ArrayList<>());
            save(getData());
        }

        // getAll runs again, so the result reflects the list after the save.
        return getAll().size() == 0;
    }

}
