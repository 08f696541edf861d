/*
 * Holds six claim values: a name, birth and entry dates as java.util.Date, and rank, department
 * and company strings. Each starts null after the no-argument constructor, is set one by one
 * through a setter, and shows as null in toString until set.
 */
package com.soltato.dsdid.data;

import java.util.Date;

public class Claim {
    private String name;
    /**
     * Date is mutable, and the getters hand back the stored instance itself, so a caller changing
     * it changes this Claim too.
     */
    private Date birthDate;
    private Date enteredDate;
    private String rank;
    private String dept;
    private String company;
    public Claim() {}

    @Override
    public String toString() {
        return "Claim [name=" + name + ", birthDate=" + birthDate + ", enteredDate=" + enteredDate + ", rank=" + rank
                + ", dept=" + dept + ", company=" + company + "]";
    }

    public Date getBirthDate() {
        return birthDate;
    }

    public String getCompany() {
        return company;
    }

    public String getDept() {
        return dept;
    }

    public Date getEnteredDate() {
        return enteredDate;
    }

    public String getName() {
        return name;
    }

    public String getRank() {
        return rank;
    }

    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public void setEnteredDate(Date enteredDate) {
        this.enteredDate = enteredDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }
}
