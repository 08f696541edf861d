package kr.re.etri.ezid.vc;

import com.soltato.dsdid.json.member.JsonString;
import com.soltato.dsdid.json.value.JsonObject;

public class EmployMentClaimInfo extends JsonObject {
    private JsonString name=new JsonString(EzidProps.NAME_CLAIM_USERNAME);
    private JsonString birthdate=new JsonString(EzidProps.NAME_CLAIM_BIRTHDATE);
    private JsonString enteredDate=new JsonString(EzidProps.NAME_CLAIM_ENTEREDDATE);
    private JsonString rank=new JsonString(EzidProps.NAME_CLAIM_RANK);
    private JsonString dept=new JsonString(EzidProps.NAME_CLAIM_DEPT);
    private JsonString company=new JsonString(EzidProps.NAME_CLAIM_COMPANY);  
    
    /**
     * errorIfNull(false) makes enteredDate, rank, dept and company optional. Name and birthdate
     * keep the library default.
     */
    public EmployMentClaimInfo() {
        this.enteredDate.errorIfNull(false);
        this.rank.errorIfNull(false);
        this.dept.errorIfNull(false);
        this.company.errorIfNull(false);
    }
    
    /**
     * @return the birthdate
     */
    public JsonString getBirthdate() {
        return birthdate;
    }
    /**
     * @return the company
     */
    public JsonString getCompany() {
        return company;
    }
    /**
     * @return the dept
     */
    public JsonString getDept() {
        return dept;
    }
    /**
     * @return the enteredDate
     */
    public JsonString getEnteredDate() {
        return enteredDate;
    }
    /**
     * @return the name
     */
    public JsonString getName() {
        return name;
    }
    /**
     * @return the rank
     */
    public JsonString getRank() {
        return rank;
    }
    /**
     * @param birthdate the birthdate to set
     */
    public void setBirthdate(String birthdate) {
        this.birthdate.value(birthdate);
    }
    /**
     * @param company the company to set
     */
    public void setCompany(String company) {
        this.company.value(company);
    }
    /**
     * @param dept the dept to set
     */
    public void setDept(String dept) {
        this.dept.value(dept);
    }
    /**
     * @param enteredDate the enteredDate to set
     */
    public void setEnteredDate(String enteredDate) {
        this.enteredDate.value(enteredDate);
    }
    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name.value(name);
    }
    /**
     * @param rank the rank to set
     */
    public void setRank(String rank) {
        this.rank.value(rank);
    }
}
