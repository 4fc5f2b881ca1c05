package com.calroto.loginnext;

public class LoginNextModel {

}
