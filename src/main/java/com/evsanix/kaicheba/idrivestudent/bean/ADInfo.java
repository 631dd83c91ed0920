package com.evsanix.kaicheba.idrivestudent.bean;

/**
 * 广告信息
 */
public class ADInfo {
}
