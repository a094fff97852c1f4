package jalnedex.com.huaqiao_user.model;

/**
 * The main department of a family doctor (SignHomeDoctor); none of its fields is read yet.
 */
public class SignBigDepartment {
}
