package com.fb.antiloss.ui;

import com.fb.antiloss.entity.RecordInfo;

import java.util.Comparator;

//排序
class MyComparator implements Comparator { 
     public int compare(Object arg0, Object arg1) { 
         RecordInfo user0 = (RecordInfo) arg0; 
         RecordInfo user1 = (RecordInfo) arg1; 
             // Compares the date text in reverse order. A null date becomes the text "null".
             String date1 = user0.getDate()+""; 
             String date2 = user1.getDate()+""; 
             //按照date，倒序排列 
             return date2.compareTo(date1);
     } 


}
