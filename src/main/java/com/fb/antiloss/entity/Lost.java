package com.fb.antiloss.entity;

// A place recorded when a tag was lost: the same fields as a Location record.
public class Lost extends Location {
}
