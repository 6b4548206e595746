/*
 * Empty base class extended by most data events; it adds no state.
 */
package com.garvafen.events.data;

public class DataEvent {

}
