/*
 * Holds a replaceable list of special blocs; it does not extend DataEvent, so it is not a
 * DataEvent like the other data events.
 */
package com.garvafen.events.data;

import com.garvafen.models.SpecialBloc;

import java.util.List;

public class DataSpecialBlocEvent{

    private List<SpecialBloc> specialBlocs;

    public DataSpecialBlocEvent(List<SpecialBloc> specialBlocs) {
        this.specialBlocs = specialBlocs;
    }

    public List<SpecialBloc> getSpecialBlocs() {
        return specialBlocs;
    }

    public void setSpecialBlocs(List<SpecialBloc> specialBlocs) {
        this.specialBlocs = specialBlocs;
    }
}
