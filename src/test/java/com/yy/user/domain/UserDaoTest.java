/*
 * Checks UserDao's choice and lookup of children on plain lists, with no Android runtime.
 */
package com.yy.user.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.yy.user.model.StudentModel;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class UserDaoTest {

    static StudentModel child(String id, int lock) {
        StudentModel s = new StudentModel();
        s.setId(id);
        s.setIs_lock_student(lock);
        return s;
    }

    @Test
    public void childrenUnderReviewAreSkipped() {
        List<StudentModel> list = Arrays.asList(child("1", 1), child("2", 2), child("3", 0), child("4", 0));
        // Ids 1 and 2 have lock flags 1 and 2, so the first child with flag 0, id 3, is chosen.
        assertEquals("3", UserDao.getAutoStudent(list).getId());
        assertEquals(3, UserDao.isContainsStudent(list, child("4", 0)));
        // A child with id 1 and flag 0 still gives -1, as does null; getAutoStudent returns null
        // when every child is flagged.
        assertEquals(-1, UserDao.isContainsStudent(list, child("1", 0)));
        assertEquals(-1, UserDao.isContainsStudent(list, null));
        assertNull(UserDao.getAutoStudent(Arrays.asList(child("1", 1))));
    }
}
