/*
 * Groups the controls that belong to one device, together with its name, address, IP, state and
 * last-seen time, all held in public fields. The no-argument constructor gives a placeholder
 * offline device with a numbered default name, and the add, remove and clear methods edit
 * listControls in place.
 */
package com.jalrator.control;

import java.util.ArrayList;

public class iBoxDevice {
    public ArrayList<iBoxControl> listControls;
    public String Name;
    public String Address;
    public String Ip;
    public long LastTime;
    public int State;
    /**
     * Shared across instances and bumped only by the no-argument constructor, giving default names
     * with suffixes 1, 2, 3 and so on.
     */
    private static int ranNumber = 1;

    public static final int STATE_NO_DEVICE = 0;
    public static final int STATE_OFFLINE   = 1;
    public static final int STATE_ONLINE    = 2;

    public String Type;

    public iBoxDevice() {
        listControls = new ArrayList<>();
        this.Name = "设备" + ranNumber++;
        this.Address = ".";
        this.Ip = "127.0.0.1";
        this.State = STATE_NO_DEVICE ;
    }
    /**
     * Ip is left null and LastTime 0 here.
     */
    public iBoxDevice(String name, String type, String address, int state) {
        listControls = new ArrayList<>();
        this.Name = name;
        this.Type = type;
        this.State = state;
        this.Address = address;
    }

    /**
     * Adds nothing and returns false for a null or empty list.
     */
    public boolean addList(ArrayList<iBoxControl> arr) {
        if(listControls != null && arr != null && (arr.size()) > 0) {
            this.listControls.addAll(arr);
            return true;
        }
        return false;
    }
    /**
     * Always returns true; the same control may be added more than once.
     */
    public boolean addControl(iBoxControl ir){
        this.listControls.add(ir);
        return true;
    }
    /**
     * iBoxControl does not override equals, so only the same instance matches, and one call
     * removes only its first occurrence.
     */
    public boolean removeControl(iBoxControl ir){
        if(this.listControls.contains(ir)) {
            this.listControls.remove(ir);
            return true;
        }
        return false;
    }
    public void clearControl(){
        this.listControls.clear();
    }
}
