/*
 * Builds and reads one-line commands of the form #object:command?params for a query or
 * #object:command=params for a setting, each ended by a newline. An instance holds the two names
 * and an optional parameter list. makeQue and makeSetup write it as a line. parserCommand reads an
 * incoming line into type and params, and calls the listener when the parsed names match this
 * instance's. Names still null are filled in from the first parsed line that has them.
 */
package com.jalrator.karaoke;

import java.util.ArrayList;
import java.util.Collections;

public class Commands {
    public static final boolean DEBUG = false;
    public static final String TAG = "Commands";
    public static final int TYPE_QUE = 0;
    public static final int TYPE_SET = 1;
    public static final int TYPE_ACK = 2;
    /**
     * Set by parserCommand to TYPE_SET or TYPE_QUE; no code in this class assigns TYPE_ACK.
     */
    public int type = TYPE_QUE;
    public String object = null;
    public String command = null;
    /**
     * Stays null until a constructor with an array, add, clear or a parsed line with parameters
     * creates it, so each reader in this class checks it for null first.
     */
    private ArrayList<ParamData> params = null;
    private Commands.OnCommand listener = null;

    public interface OnCommand{
        void OnCommandListener(String obj, String cmd, ArrayList<ParamData> params);
    }
    public OnCommand getListener() {
        return listener;
    }
    public void setListener(OnCommand listener) {
        this.listener = listener;
    }
    public Commands(String cmds){
        parserCommand(cmds);
    }

    public Commands(String obj, String cmd){
        object = obj;
        command = cmd;
    }

    public Commands(String obj, String cmd, ParamData[] param) {
        object = obj;
        command = cmd;
        params = new ArrayList<ParamData>();
        Collections.addAll(params, param);
    }

    public Commands(String obj, String cmd, Commands.OnCommand listener) {
        object = obj;
        command = cmd;
        this.listener = listener;
    }
    public Commands(String obj, String cmd, ParamData[] param, Commands.OnCommand listener) {
        object = obj;
        command = cmd;
        params = new ArrayList<ParamData>();
        Collections.addAll(params, param);
        this.listener = listener;
    }

    public String toString() {
        return "Commands{"
                + "type="+type
                + ",object='" + object + '\'' + ",command='" + command + '\'' + ",params["+(params == null ? 0 : params.size())+"]="+ params
                + ",listener="+listener
                + '}';
    }

    public void clear(){
        if(params == null){
            params = new ArrayList<ParamData>();
        }
        params.clear();
    }

    public void add(ParamData p){
        if(params == null){
            params = new ArrayList<ParamData>();
        }
        params.add(p);
    }

    public void add(ParamData[] p){
        if(params == null){
            params = new ArrayList<ParamData>();
        }
        Collections.addAll(params, p);
    }

    /**
     * Always writes a '?' after the command, even with no parameters. For names vol and master and
     * params whose toData gives 5 and 3, the line is #vol:master?5,3 followed by a newline.
     */
    public synchronized String makeQue() {
        String req = "#"+ object +":"+command+"?";
        if((params != null) && (params.size() > 0))
            for(int i=0; i< params.size(); i++){
                req += params.get(i).toData();
                if(i< params.size()-1) req += ",";
            }
        return req+"\n";
    }

    /**
     * Unlike makeQue, this writes '=' only when parameters exist, so an empty list yields
     * #object:command and a newline, which parserCommand reads back as TYPE_SET.
     */
    public synchronized String makeSetup(){
        String req = "#"+ object +":"+command;
        if((params != null) && (params.size() > 0)){
            req += "=";
            for(int i=0; i< params.size(); i++){
                req += params.get(i).toData();
                if(i< params.size()-1) req += ",";
            }
        }
        return req+"\n";
    }

    public void parserCommand(String cmds){
        String obj = "", cmd = "", param = "";
        if(cmds.endsWith("\n")){
            cmds = cmds.substring(0, cmds.length()-1);
        }else if(cmds.endsWith("\r")){
            cmds = cmds.substring(0, cmds.length()-1);
        }
        if(cmds.startsWith("#")){
            // With no colon, obj stays empty and cmds keeps its leading '#'. Either way index 0
            // holds one separator character, which is why the command name below is cut from index
            // 1.
            int a = cmds.indexOf(":");
            if(a > 0){
                obj = cmds.substring(1, a);
                cmds = cmds.substring(a);
            }
            // For #vol:master=5,3 the text here is :master=5,3, so b is 7 and c is -1. The SET
            // branch takes master as the command and leaves 5,3 as the parameters.
            int b = cmds.indexOf("=");
            int c = cmds.indexOf("?");
            // The first of '=' and '?' ends the command name. A line with neither, as makeSetup
            // writes without parameters, is all command name.
            if(b>0 && (c<0 || b<c)){
                type = TYPE_SET;
                cmd = cmds.substring(1, b);
                cmds = cmds.substring(b+1);
            }else if(c>0){
                type = TYPE_QUE;
                cmd = cmds.substring(1, c);
                cmds = cmds.substring(c+1);
            }else{
                type = TYPE_SET;
                cmd = cmds.substring(1);
                cmds = "";
            }
            // whatever remains after the command name is the parameter list
            param = cmds;
            if(!param.isEmpty()){
                if(params == null){
                    params = new ArrayList<ParamData>();
                }
                params.clear();
                // Semicolons take precedence: a;b,c yields two parameters, a and b,c. Commas split
                // the list only when no semicolon is present.
                if(param.contains(";")){
                    for(String p: param.split(";")){
                        ParamData par = new ParamData(p);
                        params.add(par);
                    }
                }else{
                    if(param.contains(",")){
                        for(String p: param.split(",")){
                            ParamData par = new ParamData(p);
                            params.add(par);
                        }
                    }else{
                        ParamData p = new ParamData(param);
                        params.add(p);
                    }
                }
            }else if(params != null){
                params.clear();
            }
            // The case-insensitive match runs before the null names are filled in below, and
            // equalsIgnoreCase returns false for a null argument. An instance with no names
            // therefore never dispatches the line that first sets them.
            if(obj.equalsIgnoreCase(object) && cmd.equalsIgnoreCase(command)){
                if(listener == null){
                    System.err.printf(">>有未处理的命令#%s:%s\n", object, command);
                }else{
                    listener.OnCommandListener(object, command, params);
                }
            }
            if(object == null && obj.isEmpty() == false){
                object = obj;
            }
            if(command == null && cmd.isEmpty() == false){
                command = cmd;
            }
        }else{
            System.err.printf("数据为空:%s\n", cmds);
        }
    }
}
