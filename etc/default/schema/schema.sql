-- The schema of the product-information server: one table per t<mod>_<abb>_<name>, its
-- 3-letter synonym, its indexes, and the sequences the ids are drawn from. Oracle DDL, run
-- on H2 in Oracle mode (GenSchema.createSchemaIfAbsent runs it on a new database).
-- Generated together with the gendb table classes: their CREATE_STMT holds the same DDL.

create table tapp_req_request
( 
    req_id                        number(9, 0) not null,
    req_cmp_id                    number(9, 0),
    req_requester_id              number(9, 0),
    req_approver_id               number(9, 0),
    req_status                    varchar2(20),
    req_request_date              date,
    req_request_txt               varchar2(4000),
    req_params                    varchar2(4000)
) ;
create synonym req for tapp_req_request;
create index iapp_req_0 on tapp_req_request (
         req_cmp_id,
         req_id
 );
create index iapp_req_1 on tapp_req_request (
         req_approver_id
 );
create index iapp_req_2 on tapp_req_request (
         req_requester_id
 );

create table taud_alo_audit_log
( 
    alo_id                        number(9, 0),
    alo_cmp_id                    number(9, 0),
    alo_event_name                varchar2(255),
    alo_time_stamp                date,
    alo_user_id                   number(9, 0),
    alo_description               varchar2(4000)
) ;
create synonym alo for taud_alo_audit_log;
create index iaud_alo_0 on taud_alo_audit_log (
         alo_cmp_id,
         alo_time_stamp
 );
create sequence saud_alo_audit_log start with 1000 increment by 200;

create table tcnt_eem_entry_entry_map
( 
    eem_company_id                number(9, 0) not null,
    eem_src_entry_id              number(9, 0) not null,
    eem_src_container_id          number(9, 0),
    eem_dst_entry_id              number(9, 0) not null,
    eem_dst_container_id          number(9, 0),
    eem_version_id                number(9, 0),
    eem_next_version_id           number(9, 0),
    eem_map_type                  varchar2(20)
) ;
create synonym eem for tcnt_eem_entry_entry_map;
create index icnt_eem_0 on tcnt_eem_entry_entry_map (
         eem_company_id,
         eem_src_entry_id,
         eem_map_type
 );
create index icnt_eem_1 on tcnt_eem_entry_entry_map (
         eem_company_id,
         eem_dst_entry_id,
         eem_map_type
 );

create table tctg_agd_attr_group_dyn_node
( 
    agd_attr_group_id             number(9, 0) not null,
    agd_company_id                number(9, 0),
    agd_spec_id                   number(9, 0),
    agd_node_id                   number(9, 0),
    agd_version_id                number(9, 0),
    agd_next_version_id           number(9, 0)
) ;
create synonym agd for tctg_agd_attr_group_dyn_node;
create index ictg_agd_0 on tctg_agd_attr_group_dyn_node (
         agd_attr_group_id
 );

create table tctg_agl_attr_group_locale
( 
    agl_attr_group_id             number(9, 0) not null,
    agl_company_id                number(9, 0),
    agl_locale                    varchar2(20),
    agl_version_id                number(9, 0),
    agl_next_version_id           number(9, 0)
) ;
create synonym agl for tctg_agl_attr_group_locale;
create index ictg_agl_0 on tctg_agl_attr_group_locale (
         agl_company_id,
         agl_attr_group_id
 );

create table tctg_agn_attr_group_node
( 
    agn_attr_group_id             number(9, 0) not null,
    agn_company_id                number(9, 0),
    agn_spec_id                   number(9, 0),
    agn_node_id                   number(9, 0),
    agn_included                  varchar2(1),
    agn_version_id                number(9, 0),
    agn_next_version_id           number(9, 0)
) ;
create synonym agn for tctg_agn_attr_group_node;
create index ictg_agn_0 on tctg_agn_attr_group_node (
         agn_attr_group_id
 );
create index ictg_agn_1 on tctg_agn_attr_group_node (
         agn_company_id,
         agn_spec_id
 );

create table tctg_atg_attr_group
( 
    atg_id                        number(9, 0) not null,
    atg_company_id                number(9, 0),
    atg_name                      varchar2(255),
    atg_type                      varchar2(50),
    atg_description               varchar2(2000),
    constraint atg_0_uk
        unique (atg_id)
) ;
create synonym atg for tctg_atg_attr_group;
create index ictg_atg_0 on tctg_atg_attr_group (
         atg_company_id,
         atg_name
 );
create sequence sctg_atg_attr_group start with 1000 increment by 200;

create table tctg_caa_catalog_attributes
( 
    caa_company_id                number(9, 0) not null,
    caa_catalog_id                number(9, 0) not null,
    caa_name                      varchar2(255),
    caa_value                     varchar2(4000),
    caa_version_id                number(9, 0),
    caa_next_version_id           number(9, 0)
) ;
create synonym caa for tctg_caa_catalog_attributes;
create index ictg_caa_0 on tctg_caa_catalog_attributes (
         caa_catalog_id,
         caa_name
 );

create table tctg_cab_category_attributes
( 
    cab_company_id                number(9, 0) not null,
    cab_cat_tree_id               number(9, 0),
    cab_category_id               number(9, 0) not null,
    cab_node_id                   number(9, 0),
    cab_value_numeric             number(38, 10),
    cab_value_string              varchar2(4000),
    cab_version_id                number(9, 0),
    cab_next_version_id           number(9, 0)
) ;
create synonym cab for tctg_cab_category_attributes;
create index ictg_cab_0 on tctg_cab_category_attributes (
         cab_company_id,
         cab_category_id
 );
create index ictg_cab_1 on tctg_cab_category_attributes (
         cab_node_id
 );

create table tctg_cad_category_detail
( 
    cad_company_id                number(9, 0) not null,
    cad_category_id               number(9, 0) not null,
    cad_cat_tree_id               number(9, 0),
    cad_blob                      blob,
    cad_version_id                number(9, 0),
    cad_next_version_id           number(9, 0)
) ;
create synonym cad for tctg_cad_category_detail;
create index ictg_cad_0 on tctg_cad_category_detail (
         cad_company_id,
         cad_category_id
 );

create table tctg_cat_category
( 
    cat_company_id                number(9, 0) not null,
    cat_id                        number(9, 0) not null,
    cat_container_id              number(9, 0),
    cat_primary_key               varchar2(255),
    cat_version_id                number(9, 0),
    cat_next_version_id           number(9, 0),
    cat_collab_info               varchar2(2000),
    cat_status                    varchar2(20),
    cat_last_modified             number(19, 0)
) ;
create synonym cat for tctg_cat_category;
create index ictg_cat_0 on tctg_cat_category (
         cat_company_id,
         cat_container_id,
         cat_id
 );
create index ictg_cat_1 on tctg_cat_category (
         cat_company_id,
         cat_id
 );
create sequence sctg_cat_category start with 1000 increment by 200;

create table tctg_cce_ctlg_ctlg_export
( 
    cce_id                        number(9, 0) not null,
    cce_company_id                number(9, 0),
    cce_name                      varchar2(255),
    cce_src_catalog_id            number(9, 0),
    cce_dest_catalog_id           number(9, 0),
    cce_src_selection_id          number(9, 0),
    cce_spec_map_id               number(9, 0),
    cce_script_path               varchar2(2000),
    cce_params_doc_path           varchar2(2000),
    cce_job_id                    number(9, 0),
    constraint cce_0_uk
        unique (cce_id)
) ;
create synonym cce for tctg_cce_ctlg_ctlg_export;
create sequence sctg_cce_ctlg_ctlg_export start with 1000 increment by 200;

create table tctg_ccm_category_category_map
( 
    ccm_company_id                number(9, 0) not null,
    ccm_src_category_id           number(9, 0) not null,
    ccm_src_cat_tree_id           number(9, 0),
    ccm_dst_category_id           number(9, 0) not null,
    ccm_dst_cat_tree_id           number(9, 0),
    ccm_version_id                number(9, 0),
    ccm_next_version_id           number(9, 0)
) ;
create synonym ccm for tctg_ccm_category_category_map;
create index ictg_ccm_0 on tctg_ccm_category_category_map (
         ccm_company_id,
         ccm_src_category_id
 );
create index ictg_ccm_1 on tctg_ccm_category_category_map (
         ccm_company_id,
         ccm_dst_cat_tree_id
 );

create table tctg_cfp_cat_full_paths
( 
    cfp_company_id                number(9, 0) not null,
    cfp_cat_tree_id               number(9, 0),
    cfp_category_id               number(9, 0) not null,
    cfp_full_path_type            varchar2(50),
    cfp_full_path                 varchar2(4000),
    cfp_version_id                number(9, 0),
    cfp_next_version_id           number(9, 0)
) ;
create synonym cfp for tctg_cfp_cat_full_paths;
create index ictg_cfp_0 on tctg_cfp_cat_full_paths (
         cfp_company_id,
         cfp_category_id
 );
create index ictg_cfp_1 on tctg_cfp_cat_full_paths (
         cfp_company_id,
         cfp_full_path_type,
         cfp_full_path
 );

create table tctg_cgm_catalog_catalog_map
( 
    cgm_company_id                number(9, 0) not null,
    cgm_src_ctg_id                number(9, 0) not null,
    cgm_src_node_id               number(9, 0),
    cgm_dst_ctg_id                number(9, 0),
    cgm_dst_node_id               number(9, 0),
    cgm_version_id                number(9, 0),
    cgm_next_version_id           number(9, 0)
) ;
create synonym cgm for tctg_cgm_catalog_catalog_map;
create index ictg_cgm_0 on tctg_cgm_catalog_catalog_map (
         cgm_company_id,
         cgm_src_ctg_id
 );

create table tctg_chi_category_hierarchy
( 
    chi_company_id                number(9, 0) not null,
    chi_cat_tree_id               number(9, 0) not null,
    chi_parent_id                 number(9, 0) not null,
    chi_child_id                  number(9, 0) not null,
    chi_version_id                number(9, 0),
    chi_next_version_id           number(9, 0)
) ;
create synonym chi for tctg_chi_category_hierarchy;
create index ictg_chi_0 on tctg_chi_category_hierarchy (
         chi_company_id,
         chi_cat_tree_id,
         chi_parent_id
 );
create index ictg_chi_1 on tctg_chi_category_hierarchy (
         chi_company_id,
         chi_cat_tree_id,
         chi_child_id
 );

create table tctg_csa_cat_sys_attr
( 
    csa_company_id                number(9, 0) not null,
    csa_cat_tree_id               number(9, 0),
    csa_category_id               number(9, 0) not null,
    csa_name                      varchar2(255),
    csa_value                     varchar2(4000),
    csa_version_id                number(9, 0),
    csa_next_version_id           number(9, 0)
) ;
create synonym csa for tctg_csa_cat_sys_attr;
create index ictg_csa_0 on tctg_csa_cat_sys_attr (
         csa_company_id,
         csa_category_id
 );

create table tctg_csm_category_spec_map
( 
    csm_company_id                number(9, 0) not null,
    csm_cat_tree_id               number(9, 0),
    csm_category_id               number(9, 0) not null,
    csm_spec_id                   number(9, 0),
    csm_filter_catalog_id         number(9, 0),
    csm_version_id                number(9, 0),
    csm_next_version_id           number(9, 0)
) ;
create synonym csm for tctg_csm_category_spec_map;
create index ictg_csm_0 on tctg_csm_category_spec_map (
         csm_company_id,
         csm_category_id
 );
create index ictg_csm_1 on tctg_csm_category_spec_map (
         csm_spec_id
 );

create table tctg_cta_categ_tree_attribute
( 
    cta_company_id                number(9, 0) not null,
    cta_cat_tree_id               number(9, 0) not null,
    cta_name                      varchar2(255),
    cta_value                     varchar2(4000),
    cta_version_id                number(9, 0),
    cta_next_version_id           number(9, 0)
) ;
create synonym cta for tctg_cta_categ_tree_attribute;
create index ictg_cta_0 on tctg_cta_categ_tree_attribute (
         cta_cat_tree_id,
         cta_name
 );

create table tctg_ctg_catalog
( 
    ctg_company_id                number(9, 0) not null,
    ctg_id                        number(9, 0) not null,
    ctg_name                      varchar2(255),
    ctg_type                      varchar2(50),
    ctg_object_group_id           number(9, 0),
    constraint ctg_0_uk
        unique (ctg_id)
) ;
create synonym ctg for tctg_ctg_catalog;
create index ictg_ctg_0 on tctg_ctg_catalog (
         ctg_company_id,
         ctg_name
 );

create table tctg_ctr_category_tree
( 
    ctr_company_id                number(9, 0) not null,
    ctr_id                        number(9, 0) not null,
    ctr_name                      varchar2(255),
    ctr_type                      varchar2(50),
    ctr_object_group_id           number(9, 0),
    constraint ctr_0_uk
        unique (ctr_id)
) ;
create synonym ctr for tctg_ctr_category_tree;
create index ictg_ctr_0 on tctg_ctr_category_tree (
         ctr_company_id,
         ctr_name
 );

create table tctg_dgm_dist_group_member
( 
    dgm_group_id                  number(9, 0) not null,
    dgm_company_id                number(9, 0) not null,
    dgm_dist_id                   number(9, 0) not null
) ;
create synonym dgm for tctg_dgm_dist_group_member;
create index ictg_dgm_0 on tctg_dgm_dist_group_member (
         dgm_group_id,
         dgm_company_id
 );

create table tctg_dgr_distribution_group
( 
    dgr_id                        number(9, 0) not null,
    dgr_company_id                number(9, 0) not null,
    dgr_name                      varchar2(255),
    constraint dgr_0_uk
        unique (dgr_id)
) ;
create synonym dgr for tctg_dgr_distribution_group;
create index ictg_dgr_0 on tctg_dgr_distribution_group (
         dgr_company_id,
         dgr_name
 );

create table tctg_dis_distribution
( 
    dis_id                        number(9, 0) not null,
    dis_company_id                number(9, 0) not null,
    dis_name                      varchar2(255),
    dis_type                      varchar2(50),
    dis_destination_type          varchar2(50),
    dis_extra_attribs             varchar2(4000),
    constraint dis_0_uk
        unique (dis_id)
) ;
create synonym dis for tctg_dis_distribution;
create index ictg_dis_0 on tctg_dis_distribution (
         dis_company_id,
         dis_name
 );

create table tctg_dso_data_source
( 
    dso_id                        number(9, 0) not null,
    dso_company_id                number(9, 0),
    dso_name                      varchar2(255),
    dso_type                      varchar2(50),
    dso_extra_attribs             varchar2(4000),
    constraint dso_0_uk
        unique (dso_id)
) ;
create synonym dso for tctg_dso_data_source;
create index ictg_dso_0 on tctg_dso_data_source (
         dso_company_id,
         dso_name
 );
create sequence sctg_dso_data_source start with 1000 increment by 200;

create table tctg_epr_entry_processor_run
( 
    epr_run_id                    number(9, 0) not null,
    epr_company_id                number(9, 0),
    epr_user_id                   number(9, 0),
    epr_type                      varchar2(50),
    epr_total_count               number(9, 0),
    epr_start_time                date,
    epr_completion_time           date,
    epr_digest                    varchar2(4000),
    epr_status                    char,
    epr_container_type            varchar2(20),
    epr_container_id              number(9, 0),
    constraint epr_0_uk
        unique (epr_run_id)
) ;
create synonym epr for tctg_epr_entry_processor_run;
create index ictg_epr_0 on tctg_epr_entry_processor_run (
         epr_user_id,
         epr_type
 );
create sequence sctg_epr_entry_processor_run start with 1000 increment by 200;

create table tctg_esr_entry_search_result
( 
    esr_company_id                number(9, 0) not null,
    esr_entry_id                  number(9, 0) not null,
    esr_sel_id                    number(9, 0) not null,
    esr_ctg_id                    number(9, 0),
    esr_data                      varchar2(4000)
) ;
create synonym esr for tctg_esr_entry_search_result;
create index ictg_esr_0 on tctg_esr_entry_search_result (
         esr_sel_id,
         esr_entry_id
 );

create table tctg_etp_entry_tabbed_pane
( 
    etp_company_id                number(9, 0) not null,
    etp_ctg_view_id               number(9, 0) not null,
    etp_ctg_sub_view_id           number(9, 0),
    etp_tab_id                    number(9, 0) not null,
    etp_tab_name                  varchar2(255),
    etp_tab_order                 number(9, 0),
    etp_container_type            varchar2(20),
    etp_container_id              number(9, 0)
) ;
create synonym etp for tctg_etp_entry_tabbed_pane;
create index ictg_etp_0 on tctg_etp_entry_tabbed_pane (
         etp_company_id,
         etp_ctg_view_id
 );
create sequence sctg_etp_entry_tabbed_pane start with 1000 increment by 200;

create table tctg_fee_feed
( 
    fee_feed_id                   number(9, 0) not null,
    fee_company_id                number(9, 0),
    fee_name                      varchar2(255),
    fee_feed_type                 varchar2(50),
    fee_feed_semantics            varchar2(50),
    fee_file_spec_id              number(9, 0),
    fee_spec_map_id               number(9, 0),
    fee_ctg_id                    number(9, 0),
    fee_ctr_id                    number(9, 0),
    fee_object_group_id           number(9, 0),
    fee_fetch_job_id              number(9, 0),
    fee_load_job_id               number(9, 0),
    fee_script_path               varchar2(2000),
    fee_charset_name              varchar2(100),
    fee_extra_attribs             varchar2(4000),
    constraint fee_0_uk
        unique (fee_feed_id)
) ;
create synonym fee for tctg_fee_feed;
create index ictg_fee_0 on tctg_fee_feed (
         fee_company_id,
         fee_name
 );

create table tctg_fi2_file
( 
    fi2_id                        number(9, 0) not null,
    fi2_company_id                number(9, 0),
    fi2_date_created              date,
    fi2_type                      varchar2(100),
    constraint fi2_0_uk
        unique (fi2_id)
) ;
create synonym fi2 for tctg_fi2_file;
create index ictg_fi2_0 on tctg_fi2_file (
         fi2_company_id,
         fi2_type
 );
create sequence sctg_fi2_file start with 1000 increment by 200;

create table tctg_fia_file_attribute
( 
    fia_file_id                   number(9, 0) not null,
    fia_company_id                number(9, 0),
    fia_attribute_name            varchar2(255),
    fia_attribute_value           varchar2(4000)
) ;
create synonym fia for tctg_fia_file_attribute;
create index ictg_fia_0 on tctg_fia_file_attribute (
         fia_company_id,
         fia_file_id
 );
create index ictg_fia_1 on tctg_fia_file_attribute (
         fia_attribute_name
 );

create table tctg_icm_item_category_map
( 
    icm_company_id                number(9, 0) not null,
    icm_item_id                   number(9, 0) not null,
    icm_catalog_id                number(9, 0),
    icm_category_id               number(9, 0) not null,
    icm_cat_tree_id               number(9, 0),
    icm_version_id                number(9, 0),
    icm_next_version_id           number(9, 0)
) ;
create synonym icm for tctg_icm_item_category_map;
create index ictg_icm_0 on tctg_icm_item_category_map (
         icm_company_id,
         icm_item_id
 );
create index ictg_icm_1 on tctg_icm_item_category_map (
         icm_company_id,
         icm_category_id
 );
create index ictg_icm_2 on tctg_icm_item_category_map (
         icm_catalog_id,
         icm_cat_tree_id
 );

create table tctg_ita_item_attributes
( 
    ita_company_id                number(9, 0) not null,
    ita_catalog_id                number(9, 0),
    ita_item_id                   number(9, 0) not null,
    ita_node_id                   number(9, 0),
    ita_value_numeric             number(38, 10),
    ita_value_string              varchar2(4000),
    ita_version_id                number(9, 0),
    ita_next_version_id           number(9, 0)
) ;
create synonym ita for tctg_ita_item_attributes;
create index ictg_ita_0 on tctg_ita_item_attributes (
         ita_company_id,
         ita_item_id
 );
create index ictg_ita_1 on tctg_ita_item_attributes (
         ita_node_id,
         ita_value_string
 );
create index ictg_ita_2 on tctg_ita_item_attributes (
         ita_node_id,
         ita_value_numeric
 );

create table tctg_itd_item_detail
( 
    itd_company_id                number(9, 0) not null,
    itd_item_id                   number(9, 0) not null,
    itd_catalog_id                number(9, 0),
    itd_blob                      blob,
    itd_version_id                number(9, 0),
    itd_next_version_id           number(9, 0)
) ;
create synonym itd for tctg_itd_item_detail;
create index ictg_itd_0 on tctg_itd_item_detail (
         itd_item_id,
         itd_next_version_id
 );

create table tctg_itm_item
( 
    itm_company_id                number(9, 0) not null,
    itm_id                        number(9, 0) not null,
    itm_container_id              number(9, 0),
    itm_primary_key               varchar2(255),
    itm_version_id                number(9, 0),
    itm_next_version_id           number(9, 0),
    itm_collab_info               varchar2(2000),
    itm_status                    varchar2(20),
    itm_last_modified             number(19, 0)
) ;
create synonym itm for tctg_itm_item;
create index ictg_itm_0 on tctg_itm_item (
         itm_company_id,
         itm_id
 );
create index ictg_itm_1 on tctg_itm_item (
         itm_company_id,
         itm_container_id,
         itm_primary_key
 );
create sequence sctg_itm_item start with 1000 increment by 200;

create table tctg_noa_node_attributes
( 
    noa_company_id                number(9, 0) not null,
    noa_spec_id                   number(9, 0) not null,
    noa_node_id                   number(9, 0) not null,
    noa_name                      varchar2(255),
    noa_value                     varchar2(4000),
    noa_order                     number(9, 0),
    noa_version_id                number(9, 0),
    noa_next_version_id           number(9, 0)
) ;
create synonym noa for tctg_noa_node_attributes;
create index ictg_noa_0 on tctg_noa_node_attributes (
         noa_node_id,
         noa_name
 );
create index ictg_noa_1 on tctg_noa_node_attributes (
         noa_company_id,
         noa_spec_id
 );

create table tctg_nod_node
( 
    nod_company_id                number(9, 0) not null,
    nod_spec_id                   number(9, 0) not null,
    nod_id                        number(9, 0) not null,
    nod_type                      varchar2(50),
    nod_name                      varchar2(2000),
    nod_version_id                number(9, 0),
    nod_next_version_id           number(9, 0)
) ;
create synonym nod for tctg_nod_node;
create index ictg_nod_0 on tctg_nod_node (
         nod_company_id,
         nod_spec_id
 );
create index ictg_nod_1 on tctg_nod_node (
         nod_id
 );
create sequence sctg_nod_node start with 1000 increment by 200;

create table tctg_noh_node_hierarchy
( 
    noh_company_id                number(9, 0) not null,
    noh_spec_id                   number(9, 0) not null,
    noh_parent_node_id            number(9, 0) not null,
    noh_child_node_id             number(9, 0) not null,
    noh_order                     number(9, 0),
    noh_version_id                number(9, 0),
    noh_next_version_id           number(9, 0)
) ;
create synonym noh for tctg_noh_node_hierarchy;
create index ictg_noh_0 on tctg_noh_node_hierarchy (
         noh_company_id,
         noh_spec_id
 );
create index ictg_noh_1 on tctg_noh_node_hierarchy (
         noh_parent_node_id
 );

create table tctg_odd_ord_detail
( 
    odd_company_id                number(9, 0) not null,
    odd_ordering_id               number(9, 0) not null,
    odd_catalog_id                number(9, 0),
    odd_cat_tree_id               number(9, 0),
    odd_parent_id                 number(9, 0),
    odd_child_id                  number(9, 0),
    odd_type                      varchar2(20),
    odd_order                     number(9, 0),
    odd_version_id                number(9, 0),
    odd_next_version_id           number(9, 0)
) ;
create synonym odd for tctg_odd_ord_detail;
create index ictg_odd_0 on tctg_odd_ord_detail (
         odd_company_id,
         odd_ordering_id,
         odd_parent_id
 );

create table tctg_ord_ordering
( 
    ord_company_id                number(9, 0) not null,
    ord_id                        number(9, 0) not null,
    ord_catalog_id                number(9, 0),
    ord_cat_tree_id               number(9, 0),
    ord_version_id                number(9, 0),
    ord_next_version_id           number(9, 0)
) ;
create synonym ord for tctg_ord_ordering;
create index ictg_ord_0 on tctg_ord_ordering (
         ord_company_id,
         ord_catalog_id,
         ord_cat_tree_id
 );

create table tctg_rec_relation_container
( 
    rec_company_id                number(9, 0) not null,
    rec_id                        number(9, 0) not null,
    rec_catalog_id                number(9, 0),
    rec_ctr_id                    number(9, 0),
    rec_spec_id                   number(9, 0),
    rec_inh_attr_group_ids        varchar2(4000)
) ;
create synonym rec for tctg_rec_relation_container;
create index ictg_rec_0 on tctg_rec_relation_container (
         rec_company_id,
         rec_catalog_id
 );

create table tctg_sca_selected_category
( 
    sca_company_id                number(9, 0) not null,
    sca_selection_id              number(9, 0) not null,
    sca_cat_tree_id               number(9, 0),
    sca_category_id               number(9, 0) not null
) ;
create synonym sca for tctg_sca_selected_category;
create index ictg_sca_0 on tctg_sca_selected_category (
         sca_selection_id
 );

create table tctg_sel_selection
( 
    sel_company_id                number(9, 0) not null,
    sel_catalog_id                number(9, 0),
    sel_version_id                number(9, 0),
    sel_selection_name            varchar2(255),
    sel_selection_id              number(9, 0) not null,
    sel_selection_type            varchar2(50),
    sel_cat_tree_id               number(9, 0),
    sel_hidden_flag               varchar2(50),
    sel_object_group_id           number(9, 0)
) ;
create synonym sel for tctg_sel_selection;
create index ictg_sel_0 on tctg_sel_selection (
         sel_company_id,
         sel_selection_id
 );
create index ictg_sel_1 on tctg_sel_selection (
         sel_company_id,
         sel_selection_name
 );
create sequence sctg_sel_selection start with 1000 increment by 200;

create table tctg_seq_sequence
( 
    seq_company_id                number(9, 0) not null,
    seq_object_id                 number(9, 0),
    seq_object_type               varchar2(50),
    seq_name                      varchar2(255),
    seq_increment                 number(19, 0),
    seq_value                     number(19, 0)
) ;
create synonym seq for tctg_seq_sequence;
create index ictg_seq_0 on tctg_seq_sequence (
         seq_company_id,
         seq_object_id,
         seq_object_type,
         seq_name
 );

create table tctg_sit_selected_item
( 
    sit_company_id                number(9, 0) not null,
    sit_selection_id              number(9, 0) not null,
    sit_cat_tree_id               number(9, 0),
    sit_catalog_id                number(9, 0),
    sit_item_id                   number(9, 0) not null
) ;
create synonym sit for tctg_sit_selected_item;
create index ictg_sit_0 on tctg_sit_selected_item (
         sit_selection_id,
         sit_item_id
 );

create table tctg_sme_spec_map_entry
( 
    sme_company_id                number(9, 0) not null,
    sme_map_id                    number(9, 0) not null,
    sme_src_path                  varchar2(2000),
    sme_dst_path                  varchar2(2000),
    sme_order                     number(9, 0),
    sme_version_id                number(9, 0),
    sme_next_version_id           number(9, 0)
) ;
create synonym sme for tctg_sme_spec_map_entry;
create index ictg_sme_0 on tctg_sme_spec_map_entry (
         sme_company_id,
         sme_map_id
 );

create table tctg_smp_spec_map
( 
    smp_company_id                number(9, 0) not null,
    smp_id                        number(9, 0) not null,
    smp_name                      varchar2(255),
    smp_type                      varchar2(50),
    smp_src_object_id             number(9, 0),
    smp_dst_object_id             number(9, 0),
    smp_version_id                number(9, 0),
    smp_next_version_id           number(9, 0)
) ;
create synonym smp for tctg_smp_spec_map;
create index ictg_smp_0 on tctg_smp_spec_map (
         smp_company_id,
         smp_type
 );
create index ictg_smp_1 on tctg_smp_spec_map (
         smp_src_object_id
 );
create index ictg_smp_2 on tctg_smp_spec_map (
         smp_dst_object_id
 );

create table tctg_spa_spec_attributes
( 
    spa_company_id                number(9, 0) not null,
    spa_spec_id                   number(9, 0) not null,
    spa_name                      varchar2(255),
    spa_value                     varchar2(4000),
    spa_order                     number(9, 0),
    spa_version_id                number(9, 0),
    spa_next_version_id           number(9, 0)
) ;
create synonym spa for tctg_spa_spec_attributes;
create index ictg_spa_0 on tctg_spa_spec_attributes (
         spa_spec_id,
         spa_name
 );

create table tctg_spc_specification
( 
    spc_id                        number(9, 0) not null,
    spc_company_id                number(9, 0),
    spc_name                      varchar2(255),
    constraint spc_0_uk
        unique (spc_id)
) ;
create synonym spc for tctg_spc_specification;
create index ictg_spc_0 on tctg_spc_specification (
         spc_company_id,
         spc_name
 );

create table tctg_syn_syndication
( 
    syn_syndication_id            number(9, 0) not null,
    syn_company_id                number(9, 0),
    syn_name                      varchar2(255),
    syn_catalog_id                number(9, 0),
    syn_cat_tree_id               number(9, 0),
    syn_selection_id              number(9, 0),
    syn_job_id                    number(9, 0),
    syn_version_id                number(9, 0),
    syn_version_id2               number(9, 0),
    syn_request_id                number(9, 0),
    syn_params_doc_path           varchar2(2000),
    syn_mktplace_spec_id          number(9, 0),
    syn_spec_map_id               number(9, 0),
    syn_script_path               varchar2(2000),
    syn_charset_name              varchar2(50),
    syn_type                      varchar2(50),
    syn_diff_types                varchar2(255),
    syn_distributions             varchar2(4000),
    syn_distribution_groups       varchar2(4000),
    constraint syn_0_uk
        unique (syn_syndication_id)
) ;
create synonym syn for tctg_syn_syndication;
create index ictg_syn_0 on tctg_syn_syndication (
         syn_company_id,
         syn_name
 );

create table tctg_tpa_tabbed_pane_attr
( 
    tpa_company_id                number(9, 0) not null,
    tpa_tab_id                    number(9, 0) not null,
    tpa_attr_group_id             number(9, 0) not null,
    tpa_order                     number(9, 0)
) ;
create synonym tpa for tctg_tpa_tabbed_pane_attr;
create index ictg_tpa_0 on tctg_tpa_tabbed_pane_attr (
         tpa_company_id,
         tpa_tab_id
 );

create table tctg_udl_user_defined_logs
( 
    udl_id                        number(9, 0) not null,
    udl_company_id                number(9, 0),
    udl_name                      varchar2(255),
    udl_description               varchar2(2000),
    udl_container_type            varchar2(20),
    udl_container_id              number(9, 0),
    constraint udl_0_uk
        unique (udl_id)
) ;
create synonym udl for tctg_udl_user_defined_logs;
create index ictg_udl_0 on tctg_udl_user_defined_logs (
         udl_company_id
 );

create table tctg_ule_user_log_entry
( 
    ule_log_id                    number(9, 0) not null,
    ule_date                      date,
    ule_container_id              number(9, 0),
    ule_entry_id                  number(9, 0),
    ule_log                       varchar2(4000),
    ule_category_id               number(9, 0),
    ule_log_entry_id              number(9, 0),
    ule_multi_row_order           number(9, 0)
) ;
create synonym ule for tctg_ule_user_log_entry;
create index ictg_ule_0 on tctg_ule_user_log_entry (
         ule_log_id,
         ule_entry_id
 );

create table tctg_ver_version
( 
    ver_company_id                number(9, 0) not null,
    ver_object_id                 number(9, 0) not null,
    ver_object_type               varchar2(50),
    ver_id                        number(9, 0) not null,
    ver_name                      varchar2(255),
    ver_type                      varchar2(50),
    ver_date                      date
) ;
create synonym ver for tctg_ver_version;
create index ictg_ver_0 on tctg_ver_version (
         ver_company_id,
         ver_object_id,
         ver_object_type
 );

create table tdoc_dat_doc_attribute
( 
    dat_doc_id                    number(9, 0) not null,
    dat_name                      varchar2(255) not null,
    dat_value                     varchar2(4000)
) ;
create synonym dat for tdoc_dat_doc_attribute;
create index idoc_dat_0 on tdoc_dat_doc_attribute (
         dat_doc_id,
         dat_name
 );
create index idoc_dat_1 on tdoc_dat_doc_attribute (
         dat_name,
         dat_value
 );

create table tdoc_dau_doc_audit
( 
    dau_company_id                number(9, 0),
    dau_doc_id                    number(9, 0),
    dau_doc_path                  varchar2(2000),
    dau_user_id                   number(9, 0),
    dau_type                      varchar2(20),
    dau_date                      date
) ;
create synonym dau for tdoc_dau_doc_audit;
create index idoc_dau_0 on tdoc_dau_doc_audit (
         dau_doc_id
 );

create table tdoc_dbl_doc_blob
( 
    dbl_doc_id                    number(9, 0) not null,
    dbl_blob                      blob,
    dbl_cmp_id                    number(9, 0),
    constraint dbl_0_uk
        unique (dbl_doc_id)
) ;
create synonym dbl for tdoc_dbl_doc_blob;

create table tdoc_doc_document
( 
    doc_id                        number(9, 0) not null,
    doc_company_id                number(9, 0) not null,
    doc_path                      varchar2(2000) not null,
    doc_obg_id                    number(9, 0),
    doc_system                    varchar2(1),
    doc_created                   date,
    constraint doc_0_uk
        unique (doc_id)
) ;
create synonym doc for tdoc_doc_document;
create index idoc_doc_0 on tdoc_doc_document (
         doc_company_id,
         doc_path
 );

create table tevt_act_actionables
( 
    act_id                        number(9, 0) not null,
    act_cmp_id                    number(9, 0),
    act_type                      varchar2(50),
    act_desc_sub_id               number(9, 0),
    act_recipient_type            varchar2(20),
    act_recipient_id              number(9, 0),
    act_status                    varchar2(20),
    act_event_group_name          varchar2(255),
    act_level                     varchar2(20),
    act_time_stamp                date,
    act_message                   varchar2(4000)
) ;
create synonym act for tevt_act_actionables;
create index ievt_act_0 on tevt_act_actionables (
         act_id
 );
create index ievt_act_1 on tevt_act_actionables (
         act_cmp_id,
         act_recipient_type,
         act_recipient_id
 );
create sequence sevt_act_actionables start with 1000 increment by 200;

create table tevt_ald_alert_description
( 
    ald_id                        number(9, 0) not null,
    ald_cmp_id                    number(9, 0),
    ald_event_type                varchar2(255),
    ald_status                    varchar2(20),
    ald_alert_description         varchar2(2000),
    ald_condition                 varchar2(4000),
    ald_handler                   varchar2(2000),
    constraint ald_0_uk
        unique (ald_id)
) ;
create synonym ald for tevt_ald_alert_description;
create index ievt_ald_0 on tevt_ald_alert_description (
         ald_cmp_id,
         ald_event_type
 );

create table tevt_que_queue
( 
    que_id                        number(9, 0) not null,
    que_user_id                   number(9, 0),
    que_cmp_id                    number(9, 0),
    que_event_name                varchar2(255),
    que_time_stamp                date,
    que_message                   varchar2(4000),
    que_params                    varchar2(4000),
    constraint que_0_uk
        unique (que_id)
) ;
create synonym que for tevt_que_queue;
create sequence sevt_que_queue start with 1000 increment by 200;

create table tper_lft_leftnav
( 
    lft_window_id                 number(9, 0) not null,
    lft_company_id                number(9, 0),
    lft_user_id                   number(9, 0),
    lft_module_moniker            varchar2(2000),
    lft_save_param                varchar2(4000),
    lft_maximized                 varchar2(1),
    lft_window_prev               number(9, 0),
    lft_window_next               number(9, 0),
    constraint lft_0_uk
        unique (lft_window_id)
) ;
create synonym lft for tper_lft_leftnav;
create index iper_lft_0 on tper_lft_leftnav (
         lft_company_id,
         lft_user_id
 );
create sequence sper_lft_leftnav start with 1000 increment by 200;

create table tper_mdl_modules
( 
    mdl_module_id                 number(9, 0) not null,
    mdl_module_name               varchar2(255),
    mdl_width                     varchar2(20),
    mdl_class_name                varchar2(2000),
    constraint mdl_0_uk
        unique (mdl_module_id)
) ;
create synonym mdl for tper_mdl_modules;

create table tper_pag_pages
( 
    pag_company_id                number(9, 0) not null,
    pag_page_id                   number(9, 0) not null,
    pag_user_id                   number(9, 0),
    pag_page_name                 varchar2(255)
) ;
create synonym pag for tper_pag_pages;
create index iper_pag_0 on tper_pag_pages (
         pag_company_id,
         pag_page_id
 );
create index iper_pag_1 on tper_pag_pages (
         pag_company_id,
         pag_user_id
 );

create table tper_par_params
( 
    par_company_id                number(9, 0) not null,
    par_instance_id               number(9, 0) not null,
    par_param_name                varchar2(255),
    par_display_name              varchar2(255),
    par_param_value               varchar2(4000)
) ;
create synonym par for tper_par_params;
create index iper_par_0 on tper_par_params (
         par_company_id,
         par_instance_id
 );

create table tper_prf_preferences
( 
    prf_company_id                number(9, 0) not null,
    prf_instance_id               number(9, 0) not null,
    prf_page_id                   number(9, 0),
    prf_module_id                 number(9, 0),
    prf_order                     number(9, 0),
    prf_minimized                 number(9, 0)
) ;
create synonym prf for tper_prf_preferences;
create index iper_prf_0 on tper_prf_preferences (
         prf_company_id,
         prf_instance_id
 );
create index iper_prf_1 on tper_prf_preferences (
         prf_company_id,
         prf_page_id
 );

create table tper_ucs_user_console_setting
( 
    ucs_company_id                number(9, 0) not null,
    ucs_user_id                   number(9, 0) not null,
    ucs_page_id                   varchar2(255),
    ucs_page_size                 number(9, 0),
    ucs_sort_data                 varchar2(2000),
    ucs_hide_columns              varchar2(4000)
) ;
create synonym ucs for tper_ucs_user_console_setting;
create index iper_ucs_0 on tper_ucs_user_console_setting (
         ucs_company_id,
         ucs_user_id,
         ucs_page_id
 );

create table tpgc_pfr_preferences
( 
    pfr_company_id                number(9, 0) not null,
    pfr_instance_id               number(9, 0) not null,
    pfr_page_id                   number(9, 0),
    pfr_module_id                 number(9, 0),
    pfr_order                     number(9, 0),
    pfr_minimized                 number(9, 0)
) ;
create synonym pfr for tpgc_pfr_preferences;
create index ipgc_pfr_0 on tpgc_pfr_preferences (
         pfr_company_id,
         pfr_instance_id
 );
create index ipgc_pfr_1 on tpgc_pfr_preferences (
         pfr_company_id,
         pfr_page_id
 );
create sequence spgc_pfr_preferences start with 1000 increment by 200;

create table tpgc_pgc_page_customization
( 
    pgc_company_id                number(9, 0) not null,
    pgc_page_id                   number(9, 0) not null,
    pgc_page_name                 varchar2(255)
) ;
create synonym pgc for tpgc_pgc_page_customization;
create index ipgc_pgc_0 on tpgc_pgc_page_customization (
         pgc_company_id,
         pgc_page_id
 );
create sequence spgc_pgc_page_customization start with 1000 increment by 200;

create table tpgc_pmr_params
( 
    pmr_company_id                number(9, 0) not null,
    pmr_instance_id               number(9, 0) not null,
    pmr_display_name              varchar2(255),
    pmr_param_value               varchar2(4000)
) ;
create synonym pmr for tpgc_pmr_params;
create index ipgc_pmr_0 on tpgc_pmr_params (
         pmr_company_id,
         pmr_instance_id
 );

create table tque_mqu_queue
( 
    mqu_queue_id                  number(9, 0) not null,
    mqu_cmp_id                    number(9, 0),
    mqu_name                      varchar2(255),
    mqu_description               varchar2(2000),
    mqu_protocol                  varchar2(50),
    mqu_sync_script_path          varchar2(2000),
    mqu_async_script_path         varchar2(2000),
    mqu_distribution_ids          varchar2(4000),
    mqu_distribution_group_ids    varchar2(4000),
    constraint mqu_0_uk
        unique (mqu_queue_id)
) ;
create synonym mqu for tque_mqu_queue;
create index ique_mqu_0 on tque_mqu_queue (
         mqu_name
 );

create table tque_msg_message
( 
    msg_msg_id                    number(9, 0) not null,
    msg_queue_id                  number(9, 0),
    msg_cmp_id                    number(9, 0),
    msg_status                    varchar2(50),
    msg_processable               varchar2(10),
    msg_doc_path                  varchar2(2000),
    msg_arrival_time              date,
    msg_send_pickup_time          date,
    msg_sync_completion_time      date,
    constraint msg_0_uk
        unique (msg_msg_id)
) ;
create synonym msg for tque_msg_message;
create index ique_msg_0 on tque_msg_message (
         msg_processable
 );
create index ique_msg_1 on tque_msg_message (
         msg_queue_id
 );
create sequence sque_msg_message start with 1000 increment by 200;

create table trss_rsa_search_attr_group
( 
    rsa_id                        number(9, 0) not null,
    rsa_company_id                number(9, 0),
    rsa_user_id                   number(9, 0),
    rsa_container_id              number(9, 0),
    rsa_step_id                   number(9, 0),
    rsa_name                      varchar2(255),
    constraint rsa_0_uk
        unique (rsa_id)
) ;
create synonym rsa for trss_rsa_search_attr_group;
create index irss_rsa_0 on trss_rsa_search_attr_group (
         rsa_company_id,
         rsa_name
 );

create table tsch_scc_completedschedules
( 
    scc_schedule_id               number(9, 0) not null,
    scc_schedule_index            number(9, 0) not null,
    scc_return_value              varchar2(4000),
    scc_status                    char,
    scc_start_time                date,
    scc_completion_time           date,
    scc_company_id                number(9, 0),
    scc_user_id                   number(9, 0)
) ;
create synonym scc for tsch_scc_completedschedules;
create index isch_scc_0 on tsch_scc_completedschedules (
         scc_schedule_id
 );
create index isch_scc_1 on tsch_scc_completedschedules (
         scc_company_id,
         scc_start_time
 );
create sequence ssch_scc_completedschedules start with 1000 increment by 200;

create table tsch_sch_schedule
( 
    sch_id                        number(9, 0) not null,
    sch_start_time                date,
    sch_description               varchar2(2000),
    sch_type_set                  varchar2(255),
    sch_job_id                    number(9, 0),
    sch_next_running_time         date,
    sch_company_id                number(9, 0),
    sch_user_id                   number(9, 0),
    sch_status                    char,
    sch_svc_name                  varchar2(255),
    constraint sch_0_uk
        unique (sch_id)
) ;
create synonym sch for tsch_sch_schedule;
create index isch_sch_0 on tsch_sch_schedule (
         sch_job_id
 );
create index isch_sch_1 on tsch_sch_schedule (
         sch_status,
         sch_next_running_time
 );
create sequence ssch_sch_schedule start with 1000 increment by 200;

create table tsch_scj_job
( 
    scj_job_id                    number(9, 0) not null,
    scj_company_id                number(9, 0),
    scj_description               varchar2(2000),
    scj_type                      varchar2(50),
    scj_class_name                varchar2(2000),
    scj_params                    varchar2(4000),
    scj_user_id                   number(9, 0),
    constraint scj_0_uk
        unique (scj_job_id)
) ;
create synonym scj for tsch_scj_job;
create index isch_scj_0 on tsch_scj_job (
         scj_company_id,
         scj_description
 );
create sequence ssch_scj_job start with 1000 increment by 200;

create table tsec_cdu_default_view_user
( 
    cdu_company_id                number(9, 0) not null,
    cdu_user_id                   number(9, 0) not null,
    cdu_object_id                 number(9, 0),
    cdu_object_type               varchar2(20),
    cdu_view_id                   number(9, 0)
) ;
create synonym cdu for tsec_cdu_default_view_user;
create index isec_cdu_0 on tsec_cdu_default_view_user (
         cdu_company_id,
         cdu_user_id,
         cdu_object_id
 );

create table tsec_cmp_company
( 
    cmp_company_id                number(9, 0) not null,
    cmp_company_code              varchar2(50) not null,
    cmp_company_name              varchar2(255),
    cmp_directory                 varchar2(255),
    cmp_type                      varchar2(20),
    constraint cmp_0_uk
        unique (cmp_company_id),
    constraint cmp_1_uk
        unique (cmp_company_code)
) ;
create synonym cmp for tsec_cmp_company;

create table tsec_cot_company_attrib
( 
    cot_company_id                number(9, 0) not null,
    cot_attrib_name               varchar2(255) not null,
    cot_attrib_value              varchar2(4000)
) ;
create synonym cot for tsec_cot_company_attrib;
create index isec_cot_0 on tsec_cot_company_attrib (
         cot_company_id,
         cot_attrib_name
 );

create table tsec_cvd_ctg_view_detail
( 
    cvd_company_id                number(9, 0) not null,
    cvd_view_id                   number(9, 0) not null,
    cvd_sub_view_type             varchar2(20),
    cvd_sub_view_id               number(9, 0),
    cvd_attr_group_id             number(9, 0),
    cvd_viewable                  char,
    cvd_order                     number(9, 0)
) ;
create synonym cvd for tsec_cvd_ctg_view_detail;
create index isec_cvd_0 on tsec_cvd_ctg_view_detail (
         cvd_company_id,
         cvd_view_id
 );
create index isec_cvd_1 on tsec_cvd_ctg_view_detail (
         cvd_attr_group_id
 );

create table tsec_cvi_ctg_view
( 
    cvi_company_id                number(9, 0) not null,
    cvi_view_id                   number(9, 0) not null,
    cvi_view_name                 varchar2(255),
    cvi_object_id                 number(9, 0),
    cvi_object_type               varchar2(20),
    constraint cvi_0_uk
        unique (cvi_view_id)
) ;
create synonym cvi for tsec_cvi_ctg_view;
create index isec_cvi_0 on tsec_cvi_ctg_view (
         cvi_company_id,
         cvi_object_id,
         cvi_object_type
 );
create sequence ssec_cvi_ctg_view start with 1000 increment by 200;

create table tsec_lnk_mylinks
( 
    lnk_company_id                number(9, 0) not null,
    lnk_user_id                   number(9, 0) not null,
    lnk_link_definition           varchar2(2000),
    lnk_date_created              date
) ;
create synonym lnk for tsec_lnk_mylinks;
create index isec_lnk_0 on tsec_lnk_mylinks (
         lnk_user_id
 );

create table tsec_log_useractivity
( 
    log_user_id                   number(9, 0),
    log_company_id                number(9, 0),
    log_page_id                   number(9, 0),
    log_date                      date
) ;
create synonym log for tsec_log_useractivity;
create index isec_log_0 on tsec_log_useractivity (
         log_company_id,
         log_date
 );

create table tsec_lot_login_times
( 
    lot_session_id                number(9, 0) not null,
    lot_user_id                   number(9, 0),
    lot_company_id                number(9, 0),
    lot_login_time                date,
    lot_logout_time               date,
    lot_logout_method             varchar2(1),
    lot_service_name              varchar2(255),
    constraint lot_0_uk
        unique (lot_session_id)
) ;
create synonym lot for tsec_lot_login_times;
create index isec_lot_0 on tsec_lot_login_times (
         lot_service_name
 );
create sequence ssec_lot_login_times start with 1000 increment by 200;

create table tsec_oac_object_action
( 
    oac_id                        number(9, 0) not null,
    oac_name                      varchar2(255) not null,
    oac_desc                      varchar2(2000),
    oac_object_type_id            number(9, 0),
    oac_company_type              varchar2(20),
    oac_default_obg               varchar2(1),
    constraint oac_0_uk
        unique (oac_id)
) ;
create synonym oac for tsec_oac_object_action;

create table tsec_obg_object_group
( 
    obg_id                        number(9, 0) not null,
    obg_company_id                number(9, 0),
    obg_name                      varchar2(255),
    obg_desc                      varchar2(2000),
    obg_owner_id                  number(9, 0),
    constraint obg_0_uk
        unique (obg_id)
) ;
create synonym obg for tsec_obg_object_group;
create index isec_obg_0 on tsec_obg_object_group (
         obg_company_id,
         obg_name
 );

create table tsec_obt_object_type
( 
    obt_id                        number(9, 0) not null,
    obt_name                      varchar2(255),
    obt_desc                      varchar2(2000),
    obt_prefix                    varchar2(50),
    constraint obt_0_uk
        unique (obt_id)
) ;
create synonym obt for tsec_obt_object_type;

create table tsec_ogm_object_group_map
( 
    ogm_object_group_id           number(9, 0) not null,
    ogm_object_type_id            number(9, 0) not null,
    ogm_object_id                 number(9, 0) not null
) ;
create synonym ogm for tsec_ogm_object_group_map;
create index isec_ogm_0 on tsec_ogm_object_group_map (
         ogm_object_group_id
 );
create index isec_ogm_1 on tsec_ogm_object_group_map (
         ogm_object_type_id,
         ogm_object_id
 );

create table tsec_orm_object_group_role_map
( 
    orm_company_id                number(9, 0) not null,
    orm_role_id                   number(9, 0) not null,
    orm_object_group_id           number(9, 0) not null,
    orm_object_action_id          number(9, 0) not null
) ;
create synonym orm for tsec_orm_object_group_role_map;
create index isec_orm_0 on tsec_orm_object_group_role_map (
         orm_company_id,
         orm_role_id,
         orm_object_group_id
 );
create index isec_orm_1 on tsec_orm_object_group_role_map (
         orm_role_id
 );

create table tsec_rol_role
( 
    rol_role_id                   number(9, 0) not null,
    rol_company_id                number(9, 0) not null,
    rol_role_name                 varchar2(255) not null,
    rol_role_desc                 varchar2(2000),
    constraint rol_0_uk
        unique (rol_role_id),
    constraint rol_1_uk
        unique (rol_company_id, rol_role_name)
) ;
create synonym rol for tsec_rol_role;

create table tsec_rsm_role_to_script_map
( 
    rsm_company_id                number(9, 0) not null,
    rsm_role_id                   number(9, 0) not null,
    rsm_script_name               varchar2(2000)
) ;
create synonym rsm for tsec_rsm_role_to_script_map;
create index isec_rsm_0 on tsec_rsm_role_to_script_map (
         rsm_company_id,
         rsm_role_id
 );

create table tsec_scu_user
( 
    scu_user_id                   number(9, 0) not null,
    scu_company_id                number(9, 0) not null,
    scu_username                  varchar2(255) not null,
    scu_password                  varchar2(255),
    scu_first_name                varchar2(255),
    scu_last_name                 varchar2(255),
    scu_user_email                varchar2(255),
    scu_user_phone                varchar2(100),
    scu_user_fax                  varchar2(100),
    scu_user_address              varchar2(2000),
    scu_active                    varchar2(1),
    constraint scu_0_uk
        unique (scu_user_id),
    constraint scu_1_uk
        unique (scu_company_id, scu_username)
) ;
create synonym scu for tsec_scu_user;

create table tsec_urm_user_role_map
( 
    urm_user_id                   number(9, 0) not null,
    urm_role_id                   number(9, 0) not null,
    urm_company_id                number(9, 0),
    constraint urm_0_uk
        unique (urm_user_id, urm_role_id)
) ;
create synonym urm for tsec_urm_user_role_map;
create index isec_urm_0 on tsec_urm_user_role_map (
         urm_role_id
 );

create table tsec_ust_user_setting
( 
    ust_company_id                number(9, 0),
    ust_user_id                   number(9, 0) not null,
    ust_user_settable             varchar2(1),
    ust_setting                   varchar2(255) not null,
    ust_instance                  varchar2(255),
    ust_value                     varchar2(4000)
) ;
create synonym ust for tsec_ust_user_setting;
create index isec_ust_0 on tsec_ust_user_setting (
         ust_user_id,
         ust_setting,
         ust_instance
 );

create table tsyn_agr_attr_group
( 
    agr_company_id                number(9, 0) not null,
    agr_attr_group_id             number(9, 0) not null,
    agr_attr_group_name           varchar2(255)
) ;
create synonym agr for tsyn_agr_attr_group;
create index isyn_agr_0 on tsyn_agr_attr_group (
         agr_company_id
 );

create table tusr_usr_usage_report
( 
    usr_company_id                number(9, 0) not null,
    usr_date                      date,
    usr_data_type                 varchar2(50),
    usr_data                      number(9, 0)
) ;
create synonym usr for tusr_usr_usage_report;
create index iusr_usr_0 on tusr_usr_usage_report (
         usr_company_id,
         usr_date,
         usr_data_type
 );

create table tutl_jhb_jvm_heartbeat
( 
    jhb_jvm_id                    varchar2(200) not null,
    jhb_heartbeat                 date
) ;
create synonym jhb for tutl_jhb_jvm_heartbeat;
create index iutl_jhb_0 on tutl_jhb_jvm_heartbeat (
         jhb_jvm_id
 );

create table tutl_lck_lock
( 
    lck_object_id                 number(9, 0) not null,
    lck_object_type               varchar2(50) not null,
    lck_type                      char not null,
    lck_thread_id                 varchar2(200) not null,
    lck_jvm_id                    varchar2(200) not null,
    constraint lck_0_uk
        unique (lck_object_id, lck_object_type, lck_type, lck_jvm_id, lck_thread_id)
) ;
create synonym lck for tutl_lck_lock;
create index iutl_lck_0 on tutl_lck_lock (
         lck_jvm_id,
         lck_thread_id,
         lck_type
 );

create table twbs_wbs_webservice
( 
    wbs_id                        number(9, 0) not null,
    wbs_cmp_id                    number(9, 0),
    wbs_name                      varchar2(100),
    wbs_implclass                 varchar2(2000),
    wbs_desc                      varchar2(2000),
    wbs_url                       varchar2(2000),
    wbs_wsdl_url                  varchar2(2000),
    wbs_wsdl_doc_path             varchar2(100),
    wbs_wsdd_doc_path             varchar2(100),
    wbs_protocol                  varchar2(50),
    wbs_style                     varchar2(50),
    wbs_impl_script_path          varchar2(2000),
    wbs_store_incoming            varchar2(1),
    wbs_store_outgoing            varchar2(1),
    wbs_deployed                  varchar2(1),
    wbs_auth_required             varchar2(1),
    constraint wbs_0_uk
        unique (wbs_id)
) ;
create synonym wbs for twbs_wbs_webservice;
create index iwbs_wbs_0 on twbs_wbs_webservice (
         wbs_cmp_id,
         wbs_name
 );
create sequence swbs_wbs_webservice start with 1000 increment by 200;

create table twbs_wtr_transaction
( 
    wtr_id                        number(9, 0) not null,
    wtr_wbs_id                    number(9, 0),
    wtr_cmp_id                    number(9, 0),
    wtr_incoming_path             varchar2(2000),
    wtr_outgoing_path             varchar2(2000),
    wtr_arrival_time              date,
    constraint wtr_0_uk
        unique (wtr_id)
) ;
create synonym wtr for twbs_wtr_transaction;
create index iwbs_wtr_0 on twbs_wtr_transaction (
         wtr_wbs_id,
         wtr_arrival_time
 );
create sequence swbs_wtr_transaction start with 1000 increment by 200;

create table twfl_cae_coll_area_entry
( 
    cae_cmp_id                    number(9, 0) not null,
    cae_ca_id                     number(9, 0) not null,
    cae_entry_id                  number(9, 0) not null,
    cae_step_path_id              number(9, 0) not null,
    cae_deadline_step_path_id     number(9, 0),
    cae_deadline                  date,
    cae_data                      varchar2(4000),
    cae_available                 char,
    cae_lock_id                   number(9, 0)
) ;
create synonym cae for twfl_cae_coll_area_entry;
create index iwfl_cae_0 on twfl_cae_coll_area_entry (
         cae_cmp_id,
         cae_ca_id,
         cae_entry_id
 );
create index iwfl_cae_1 on twfl_cae_coll_area_entry (
         cae_cmp_id,
         cae_ca_id,
         cae_step_path_id
 );
create index iwfl_cae_2 on twfl_cae_coll_area_entry (
         cae_deadline
 );

create table twfl_ceh_coll_entry_history
( 
    ceh_cmp_id                    number(9, 0) not null,
    ceh_ca_id                     number(9, 0),
    ceh_entry_id                  number(9, 0),
    ceh_entry_key                 varchar2(255),
    ceh_event                     varchar2(50),
    ceh_step_path                 varchar2(2000),
    ceh_wfl_name                  varchar2(255),
    ceh_user_name                 varchar2(255),
    ceh_date                      date,
    ceh_data                      varchar2(4000)
) ;
create synonym ceh for twfl_ceh_coll_entry_history;
create index iwfl_ceh_0 on twfl_ceh_coll_entry_history (
         ceh_cmp_id,
         ceh_ca_id,
         ceh_entry_id
 );

create table twfl_cel_coll_entry_lock
( 
    cel_id                        number(9, 0) not null,
    cel_cmp_id                    number(9, 0),
    cel_container_id              number(9, 0),
    cel_container_type            varchar2(20),
    cel_entry_id                  number(9, 0),
    cel_step_path_id              number(9, 0),
    cel_user_id                   number(9, 0),
    cel_time_acquired             date,
    constraint cel_0_uk
        unique (cel_id)
) ;
create synonym cel for twfl_cel_coll_entry_lock;
create index iwfl_cel_0 on twfl_cel_coll_entry_lock (
         cel_entry_id,
         cel_step_path_id
 );
create sequence swfl_cel_coll_entry_lock start with 1000 increment by 200;

create table twfl_cem_coll_entry_mapping
( 
    cem_cmp_id                    number(9, 0) not null,
    cem_ca_id                     number(9, 0) not null,
    cem_ca_entry_id               number(9, 0) not null,
    cem_src_entry_id              number(9, 0),
    cem_src_container_id          number(9, 0)
) ;
create synonym cem for twfl_cem_coll_entry_mapping;
create index iwfl_cem_0 on twfl_cem_coll_entry_mapping (
         cem_cmp_id,
         cem_ca_id,
         cem_ca_entry_id
 );
create index iwfl_cem_1 on twfl_cem_coll_entry_mapping (
         cem_src_entry_id
 );

create table twfl_coa_collaboration_area
( 
    coa_cmp_id                    number(9, 0) not null,
    coa_id                        number(9, 0) not null,
    coa_name                      varchar2(255),
    coa_object_group_id           number(9, 0),
    coa_container_type            varchar2(20),
    coa_container_id              number(9, 0),
    coa_wfl_id                    number(9, 0),
    coa_src_container_id          number(9, 0),
    coa_data                      varchar2(4000),
    constraint coa_0_uk
        unique (coa_id)
) ;
create synonym coa for twfl_coa_collaboration_area;
create index iwfl_coa_0 on twfl_coa_collaboration_area (
         coa_cmp_id,
         coa_name
 );
create sequence swfl_coa_collaboration_area start with 1000 increment by 200;

create table twfl_csj_coll_area_step_job
( 
    csj_cmp_id                    number(9, 0) not null,
    csj_ca_id                     number(9, 0),
    csj_entry_id                  number(9, 0),
    csj_step_path_id              number(9, 0),
    csj_job_id                    number(9, 0),
    csj_job_name                  varchar2(255),
    csj_job_type                  varchar2(50),
    csj_job_date                  date,
    csj_schedule_id               number(9, 0)
) ;
create synonym csj for twfl_csj_coll_area_step_job;
create index iwfl_csj_0 on twfl_csj_coll_area_step_job (
         csj_cmp_id,
         csj_schedule_id
 );

create table twfl_spt_step_path
( 
    spt_cmp_id                    number(9, 0) not null,
    spt_id                        number(9, 0) not null,
    spt_wfl_id                    number(9, 0),
    spt_step_id                   number(9, 0),
    spt_path                      varchar2(2000),
    constraint spt_0_uk
        unique (spt_id)
) ;
create synonym spt for twfl_spt_step_path;
create index iwfl_spt_0 on twfl_spt_step_path (
         spt_cmp_id,
         spt_wfl_id
 );
create sequence swfl_spt_step_path start with 1000 increment by 200;

create table twfl_std_step_def
( 
    std_cmp_id                    number(9, 0) not null,
    std_id                        number(9, 0) not null,
    std_wfl_id                    number(9, 0),
    std_name                      varchar2(255),
    std_description               varchar2(2000),
    std_allow_add_entries         varchar2(1),
    std_type                      varchar2(50),
    std_script_path               varchar2(2000),
    std_view_id                   number(9, 0),
    std_nested_wfl_id             number(9, 0),
    std_data                      varchar2(4000),
    constraint std_0_uk
        unique (std_id)
) ;
create synonym std for twfl_std_step_def;
create index iwfl_std_0 on twfl_std_step_def (
         std_cmp_id,
         std_wfl_id
 );
create sequence swfl_std_step_def start with 1000 increment by 200;

create table twfl_wee_workflow_event_entry
( 
    wee_event_id                  number(9, 0) not null,
    wee_entry_id                  number(9, 0) not null,
    wee_event_entry_status        varchar2(50)
) ;
create synonym wee for twfl_wee_workflow_event_entry;
create index iwfl_wee_0 on twfl_wee_workflow_event_entry (
         wee_event_id
 );
create index iwfl_wee_1 on twfl_wee_workflow_event_entry (
         wee_entry_id
 );

create table twfl_wfd_workflow_def
( 
    wfd_cmp_id                    number(9, 0) not null,
    wfd_id                        number(9, 0) not null,
    wfd_name                      varchar2(255),
    wfd_object_group_id           number(9, 0),
    wfd_description               varchar2(2000),
    wfd_container_type            varchar2(20),
    wfd_gui_doc_store_path        varchar2(2000),
    constraint wfd_0_uk
        unique (wfd_id)
) ;
create synonym wfd for twfl_wfd_workflow_def;
create index iwfl_wfd_0 on twfl_wfd_workflow_def (
         wfd_cmp_id,
         wfd_name
 );
create sequence swfl_wfd_workflow_def start with 1000 increment by 200;

create table twfl_wfe_workflow_event
( 
    wfe_id                        number(9, 0) not null,
    wfe_cmp_id                    number(9, 0),
    wfe_collaboration_area_id     number(9, 0),
    wfe_event_type                varchar2(50),
    wfe_event_status              varchar2(20),
    wfe_source_step_at_path_id    number(9, 0),
    wfe_dest_step_at_path_ids     varchar2(2000),
    wfe_prior_step_at_path_id     number(9, 0),
    wfe_deadline_step_at_path_id  number(9, 0),
    wfe_exit_value                varchar2(255),
    wfe_user_id                   number(9, 0),
    wfe_comment                   varchar2(4000),
    wfe_acquire_lock              char,
    wfe_start_time                date,
    wfe_finish_time               date,
    constraint wfe_0_uk
        unique (wfe_id)
) ;
create synonym wfe for twfl_wfe_workflow_event;
create index iwfl_wfe_0 on twfl_wfe_workflow_event (
         wfe_event_status,
         wfe_id
 );
create index iwfl_wfe_1 on twfl_wfe_workflow_event (
         wfe_collaboration_area_id
 );
create sequence swfl_wfe_workflow_event start with 1000 increment by 200;

create table twfl_wfg_workflow_graph
( 
    wfg_cmp_id                    number(9, 0) not null,
    wfg_wfl_id                    number(9, 0) not null,
    wfg_src_step_id               number(9, 0),
    wfg_exit_value                varchar2(255),
    wfg_dst_step_id               number(9, 0)
) ;
create synonym wfg for twfl_wfg_workflow_graph;
create index iwfl_wfg_0 on twfl_wfg_workflow_graph (
         wfg_cmp_id,
         wfg_wfl_id
 );

-- sequences drawn from by name in the code
create sequence sctg_msq_multi_sequence start with 1 increment by 1;
create sequence qctg_lkp_updates start with 1 increment by 1;
create sequence wbs_txn_id start with 1 increment by 1;
create sequence tdoc_doc_seq start with 1 increment by 1;
create sequence sctg_dis_distribution start with 1 increment by 1;
create sequence sctg_dgr_distribution_group start with 1 increment by 1;

-- Oracle's dictionary view of the sequences, as UpdateSequenceBatchSize reads it
create view user_sequences as
  select sequence_name, base_value as last_number, increment as increment_by
    from information_schema.sequences where sequence_schema = schema();

-- Oracle functions H2 lacks
create alias to_number for "com.ibm.ccd.common.generate.schema.GenSchema.toNumber";
create alias empty_blob for "com.ibm.ccd.common.generate.schema.GenSchema.emptyBlob";

