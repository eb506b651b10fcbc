/*
 * Orders RecordInfo objects newest first by comparing their dates as text, with the arguments
 * swapped; the String comparison is lexicographic, so "9" sorts ahead of "10".
 */
package com.fb.antiloss.ui;

import com.fb.antiloss.entity.RecordInfo;

import java.util.Comparator;

//排序
class MyComparator implements Comparator { 
     public int compare(Object arg0, Object arg1) { 
         RecordInfo record0 = (RecordInfo) arg0; 
         RecordInfo record1 = (RecordInfo) arg1; 
             String date1 = record0.getDate()+""; 
             String date2 = record1.getDate()+""; 
             //按照date，倒序排列 
             return date2.compareTo(date1);
     } 


}
