package com.zenreren.cloudclassassitant.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zenreren.cloudclassassitant.v4.bean.TaskDetailBeanV523.FileListDTO;
import com.zenreren.cloudclassassitant.model.TeachMaterialBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the PC's TCP lines.
 */
public class TCPParseUtils {

    /**
     * The files of a PT_GeneralFileList line, "x|PT_GeneralFileList|{TeachMaterialBean JSON}|n":
     * the list of its third field, or an empty list when the line holds none.
     */
    public static List<FileListDTO> parseShowTcpData(String line) {
        String[] fields = line.split("\\|");
        if (fields.length < 3) {
            return new ArrayList<>();
        }
        try {
            TeachMaterialBean material = new Gson().fromJson(fields[2], TeachMaterialBean.class);
            if (material == null || material.getMaterialBeanList() == null) {
                return new ArrayList<>();
            }
            return material.getMaterialBeanList();
        } catch (JsonParseException e) {
            return new ArrayList<>();
        }
    }
}
